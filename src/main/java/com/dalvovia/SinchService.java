/*
 * The service holds at most one SinchClient and exposes it only through a single binder object, so
 * every activity bound to it shares the same client and user name. startClient must run before
 * callUserVideo or getCall, because both use the client that startClient builds. stopClient
 * terminates and drops the current client, and startClient calls it first, so signing in again
 * replaces the old client.
 */
package com.dalvovia;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;

/**
 * Owns the Sinch client for video calls and hands it out, through its binder, to the screens that
 * BaseActivity binds.
 */
public class SinchService extends Service {
    private final static String APP_KEY = "YOUR_SINCH_APP_KEY";
    private final static String APP_SECRET = "YOUR_SINCH_APP_SECRET";
    private final static String ENVIRONMENT = "clientapi.sinch.com";

    /**
     * Created once per service, so each bind returns this same object and sees the same client.
     */
    private final SinchServiceInterface mSinchServiceInterface = new SinchServiceInterface();
    private SinchClient mSinchClient;
    private String mUserId;

    @Override
    public IBinder onBind(Intent intent) {
        return mSinchServiceInterface;
    }

    public class SinchServiceInterface extends Binder {
        public void startClient(String userName) {
            // Terminating any earlier client keeps a second sign-in from leaving two clients
            // listening.
            stopClient();
            mUserId = userName;
            mSinchClient = Sinch.getSinchClientBuilder()
                    .context(getApplicationContext())
                    .userId(userName)
                    .applicationKey(APP_KEY)
                    .applicationSecret(APP_SECRET)
                    .environmentHost(ENVIRONMENT)
                    .build();
            // Calling is enabled and the client listens on its active connection, so it can
            // receive calls as well as place them.
            mSinchClient.setSupportCalling(true);
            mSinchClient.startListeningOnActiveConnection();
            mSinchClient.start();
        }

        public void stopClient() {
            if (mSinchClient != null) {
                mSinchClient.terminate();
                mSinchClient = null;
            }
        }

        public String getUserName() {
            return mUserId;
        }

        public Call callUserVideo(String userId) {
            // Needs a started client: before startClient, or after stopClient, mSinchClient is
            // null and this call throws.
            return mSinchClient.getCallClient().callUserVideo(userId);
        }

        public Call getCall(String callId) {
            // Same precondition as callUserVideo. VideoCallerscreen_Activity treats a null result
            // as a call that has already ended.
            return mSinchClient.getCallClient().getCall(callId);
        }
    }
}
