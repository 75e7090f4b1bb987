// Stand-in for Sinch's Android SDK, which no registry here serves: it connects the Sinch clients
// started in this process to each other, carries no audio or video and contacts no host.
package com.sinch.android.rtc;

public class Sinch {
    public static SinchClientBuilder getSinchClientBuilder() {
        return new SinchClientBuilder();
    }
}
