package com.dalvovia;

/**
 * Ad keys and unit ids; placeholders to be replaced with the app's own.
 */
public class Constanvalues {
    public final static String APP_KEYiron = "YOUR_IRONSOURCE_APP_KEY";
    public final static String ad_native = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public final static String ad_native2 = "YOUR_ADMOB_NATIVE_AD_UNIT_ID_2";
}
