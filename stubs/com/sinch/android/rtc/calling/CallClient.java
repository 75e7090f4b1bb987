// Stand-in for Sinch's CallClient: places calls to the clients started in this process.
package com.sinch.android.rtc.calling;

import com.sinch.android.rtc.SinchClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CallClient {
    private final SinchClient client;
    final List<CallClientListener> listeners = new ArrayList<>();
    final Map<String, Call> calls = new HashMap<>();

    public CallClient(SinchClient client) {
        this.client = client;
    }

    public void addCallClientListener(CallClientListener listener) {
        listeners.add(listener);
    }

    /** The call of that id that has not ended, or null. */
    public Call getCall(String callId) {
        return calls.get(callId);
    }

    public Call callUserVideo(String userId) {
        return callUser(userId);
    }

    /**
     * The client started under userId gets onIncomingCall with its own side of the call; where
     * there is none, the call ends with an error.
     */
    public Call callUser(String userId) {
        String callId = UUID.randomUUID().toString();
        final Call outgoing = new Call(this, callId);
        SinchClient callee = SinchClient.reach(userId);
        if (callee == null) {
            outgoing.end("user " + userId + " is not reachable");
            return outgoing;
        }
        final CallClient calleeCalls = callee.getCallClient();
        final Call incoming = new Call(calleeCalls, callId);
        outgoing.peer = incoming;
        incoming.peer = outgoing;
        Call.post(new Runnable() {
            @Override
            public void run() {
                for (CallClientListener listener : new ArrayList<>(calleeCalls.listeners)) {
                    listener.onIncomingCall(calleeCalls, incoming);
                }
                for (CallListener listener : outgoing.listeners()) {
                    listener.onCallProgressing(outgoing);
                }
            }
        });
        return outgoing;
    }
}
