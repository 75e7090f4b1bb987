package com.dalvovia;

/**
 * The signed-in user's ids: userid for video calls (set by VideoLoginActivity) and Auserid for
 * audio calls (set by RegisterVoiceCallActivity).
 */
public class constant {
    public static String userid;
    public static String Auserid;
}
