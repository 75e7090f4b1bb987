// Stand-in for Sinch's PushPair; the stand-in sends no push notifications.
package com.sinch.android.rtc;

public interface PushPair {
}
