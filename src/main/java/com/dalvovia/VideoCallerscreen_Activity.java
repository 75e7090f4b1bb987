/*
 * The caller's in-call screen for a video call. onCreate shows the callee name from CALL_Name. The
 * call itself is looked up by CALL_ID only in onServiceConnected, because the lookup needs the
 * bound service's client. After that, the screen closes when the call ends from either side, or
 * when the hangup button ends it here.
 */
package com.dalvovia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallListener;

import java.util.List;

import selbeza.newfrdappfunapp.R;

/**
 * Shows the call placed by ACtivityPlacecall ("CALL_ID", "CALL_Name"); it closes when either side
 * hangs up.
 */
public class VideoCallerscreen_Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_callscreen);
        ((TextView) findViewById(R.id.remoteUser)).setText(getIntent().getStringExtra("CALL_Name"));
    }

    @Override
    protected void onServiceConnected() {
        // This runs here rather than in onCreate because getSinchServiceInterface() is null until
        // the bind completes.
        final Call call = getSinchServiceInterface().getCall(getIntent().getStringExtra("CALL_ID"));
        // The call may have ended before the service was bound.
        if (call == null) {
            finish();
            return;
        }
        call.addCallListener(new CallListener() {
            @Override
            public void onCallEnded(Call endedCall) {
                // This fires for a hang-up on either side, so the screen also closes when the
                // callee ends the call.
                finish();
            }

            @Override
            public void onCallEstablished(Call establishedCall) {
            }

            @Override
            public void onCallProgressing(Call progressingCall) {
            }

            @Override
            public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
            }
        });
        findViewById(R.id.hangupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call.hangup();
                // Finishing here closes the screen at once rather than waiting for onCallEnded.
                finish();
            }
        });
    }
}
