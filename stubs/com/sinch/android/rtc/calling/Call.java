// Stand-in for Sinch's Call: one side of a call between two clients in this process. Its events
// reach the listeners on the main thread after the call that caused them returns.
package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Call {
    private final CallClient callClient;
    private final String callId;
    private final List<CallListener> listeners = new ArrayList<>();
    private final CallDetails details = new CallDetails();
    Call peer;
    private boolean ended;

    Call(CallClient callClient, String callId) {
        this.callClient = callClient;
        this.callId = callId;
        callClient.calls.put(callId, this);
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    List<CallListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public String getCallId() {
        return callId;
    }

    public CallDetails getDetails() {
        return details;
    }

    public void addCallListener(CallListener listener) {
        listeners.add(listener);
    }

    /** Both sides are established. */
    public void answer() {
        if (ended || peer == null) {
            return;
        }
        for (final Call side : new Call[] {this, peer}) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (CallListener listener : side.listeners()) {
                        listener.onCallEstablished(side);
                    }
                }
            });
        }
    }

    /** Both sides end, once. */
    public void hangup() {
        end(null);
        if (peer != null) {
            peer.end(null);
        }
    }

    void end(String error) {
        if (ended) {
            return;
        }
        ended = true;
        details.error = error;
        callClient.calls.remove(callId);
        post(new Runnable() {
            @Override
            public void run() {
                for (CallListener listener : listeners()) {
                    listener.onCallEnded(Call.this);
                }
            }
        });
    }

    public static class CallDetails {
        private String error;

        /** Why the call ended, or null when it was hung up. */
        public String getError() {
            return error;
        }
    }
}
