// Stand-in for Sinch's SinchClient: once started and listening, calls to its user id reach it.
package com.sinch.android.rtc;

import com.sinch.android.rtc.calling.CallClient;

import java.util.HashMap;
import java.util.Map;

public class SinchClient {
    private static final Map<String, SinchClient> started = new HashMap<>();

    private final String userId;
    private final CallClient callClient = new CallClient(this);
    private boolean supportCalling;
    private boolean listening;

    SinchClient(String userId) {
        this.userId = userId;
    }

    /** The started client that takes calls to this user id, or null. */
    public static SinchClient reach(String userId) {
        SinchClient client = started.get(userId);
        return client != null && client.listening ? client : null;
    }

    public void setSupportCalling(boolean supportCalling) {
        this.supportCalling = supportCalling;
    }

    public void startListeningOnActiveConnection() {
        listening = true;
    }

    public void start() {
        started.put(userId, this);
    }

    public void terminate() {
        started.remove(userId, this);
    }

    public CallClient getCallClient() {
        if (!supportCalling) {
            throw new IllegalStateException("calling is not supported by this client");
        }
        return callClient;
    }
}
