/*
 * Runs one-to-one audio calls over a Sinch client it builds itself for constant.Auserid, picking
 * callees from the "Adousers" node of the Firebase Realtime Database. While no call exists, the
 * calls button finds the first other user marked online and not on a call and dials them. Once a
 * call exists, the button hangs up, after an IronSource interstitial when one is ready, and opens
 * RegisterVoiceCallActivity. Incoming calls come through SinchCallClientListener and are answered
 * or rejected in dialogs. SinchCallListener writes this user's "isoncall" and "isonline" flags and
 * sets audio routing as a call connects or ends, while a Timer refreshes the elapsed-time label
 * twice a second.
 */
package com.dalvovia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import selbeza.newfrdappfunapp.R;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.calling.CallListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityVoicecall extends AppCompatActivity {

    private SinchClient sinchClient;
    /**
     * Current Sinch call, shared by the button handler, both listeners and the interstitial
     * callback; null until a call is placed or received.
     */
    private Call call;
    private Button button;
    private TextView callState;
    private String recipientId;
    private String callerId;
    AudioPlayer mAudioPlayer;
    DatabaseReference myRef;
    ArrayList<String> Ausers = new ArrayList<>();
    ArrayList<String> calledUsers = new ArrayList<>();
    Boolean userFound = false;
    String calleeId;
    static final String CALL_START_TIME = "callStartTime";
    private final static String APP_KEY = "YOUR_SINCH_APP_KEY";
    private final static String APP_SECRET = "YOUR_SINCH_APP_SECRET";
    private final static String ENVIRONMENT = "clientapi.sinch.com";


    private TextView mCallDuration;
    /**
     * Wall-clock start in milliseconds; while it is zero the duration label is not updated.
     */
    private long mCallStart = 0;
    private boolean mAddedListener = false;
    private boolean mVideoViewsAdded = false;

    // In case you need call duration, here's the code:
    private String formatTimespan(long timespan) {
        // Integer division drops the milliseconds: 125000 ms gives 125 s, so 2 min 5 s, shown as
        // "02:05". Minutes are not rolled into hours, so 3723000 ms shows "62:03".
        long totalSeconds = timespan / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void updateCallDuration() {
        if (mCallStart > 0) {
            mCallDuration.setText(formatTimespan(System.currentTimeMillis() - mCallStart));
        }
    }

    /**
     * Runs on the Timer's background thread, so it posts the label update to the UI thread, where
     * views may be changed.
     */
    private class UpdateCallDurationTask extends TimerTask {
        @Override
        public void run() {
            ActivityVoicecall.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(CALL_START_TIME, mCallStart);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the start time saved above; onCreate leaves mCallStart alone when saved state
        // exists, so the clock keeps counting from the first creation.
        mCallStart = savedInstanceState.getLong(CALL_START_TIME);
    }

    private Timer mTimer;
    private UpdateCallDurationTask mDurationTask;

    @Override
    protected void onStart() {
        super.onStart();
        // A cancelled Timer cannot be reused, so each onStart makes a new Timer and task; the
        // first tick is immediate, then one every 500 ms, until onStop cancels both.
        mTimer = new Timer();
        mDurationTask = new UpdateCallDurationTask();
        mTimer.schedule(mDurationTask, 0, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDurationTask.cancel();
        mTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        sinchClient.terminate();
        super.onDestroy();
    }


    /**
     * Call/hang-up button; its text switches between "DisConnect Call" and "Start Audio Calls".
     */
    Button calls;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_voicecallactivity);

        mAudioPlayer = new AudioPlayer(this);

        Intent intent = getIntent();


        FrameLayout adContainerView = findViewById(R.id.ad_native);

        // Passes the frame and the ad_native2 unit constant to the admobtemplate helper.
        admobtemplate.Admobnative(this,adContainerView,Constanvalues.ad_native2);


            /*Setup Ironsource initialization*/

        IronSource.init(this, Constanvalues.APP_KEYiron, IronSource.AD_UNIT.INTERSTITIAL);

        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {

                // In this activity the interstitial is shown only from the hang-up branch of the
                // calls button, so closing it completes that hang-up and opens the register
                // screen.
                call.hangup();
                startActivity(new Intent(ActivityVoicecall.this, RegisterVoiceCallActivity.class));
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }

        });


        if (savedInstanceState == null) {
            // Set at creation, so the label counts from when the screen opened, not from when a
            // call connects.
            mCallStart = System.currentTimeMillis();

        }

        mCallDuration = findViewById(R.id.mduration);

        callerId = intent.getStringExtra("callerId");
        recipientId = intent.getStringExtra("Userid");


        // Signs the client in as constant.Auserid, the same key whose availability flags are
        // written under "Adousers".
        sinchClient = Sinch.getSinchClientBuilder()
                .context(this)
                .userId(constant.Auserid)
                .applicationKey(APP_KEY)
                .applicationSecret(APP_SECRET)
                .environmentHost(ENVIRONMENT)


                .build();


        sinchClient.setSupportCalling(true);
        sinchClient.startListeningOnActiveConnection();
        sinchClient.start();

        try {
            myRef = FirebaseDatabase.getInstance().getReference("Adousers");
        } catch (Exception e) {
            Toast.makeText(ActivityVoicecall.this, "Please update your google play services to latest", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }


        try {
            // Any exception here is swallowed, leaving no incoming-call handler registered.
            sinchClient.getCallClient().addCallClientListener(new SinchCallClientListener());
        } catch (Exception e) {

        }


        calls = findViewById(R.id.callstart);
        calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no call yet, search for a callee; otherwise hang up, through the
                // interstitial when one is ready.
                if (call == null) {

                    myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            Ausers.clear();
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                Log.e("sdc", snapshot.getKey());
                                if (!snapshot.getKey().equals(constant.Auserid)) {
                                    String name;
                                    try {
                                        // A missing "isonline", "isoncall" or "Name" child makes
                                        // getValue() return null and toString() throw; the empty
                                        // catch swallows it and the loop goes on to the next
                                        // child.
                                        if (snapshot.child("isonline").getValue().toString().equalsIgnoreCase("online") && snapshot.child("isoncall").getValue().toString().equalsIgnoreCase("no")) {
                                            Log.e("aprv", "fds");
                                            userFound = true;

                                            Ausers.add(snapshot.getKey());
                                            // When this key is the list's only entry, shuffling
                                            // changes nothing and nextInt(1) gives 0, so calleeId
                                            // is this snapshot's key.
                                            Collections.shuffle(Ausers);
                                            Random random = new Random();
                                            int rand = random.nextInt(Ausers.size());
                                            name = snapshot.child("Name").getValue().toString();

                                            calleeId = Ausers.get(rand);


                                            calledUsers.add(calleeId);

                                            // Checked again because the lookup finishes
                                            // asynchronously; if a call was set meanwhile, for
                                            // example by an incoming call, that call is hung up
                                            // instead of dialing.
                                            if (call == null) {
                                                call = sinchClient.getCallClient().callUser(calleeId);
                                                call.addCallListener(new SinchCallListener());
                                                calls.setText("DisConnect Call");
                                            } else {

                                                call.hangup();
                                                calls.setText("Start Audio Calls");
                                            }


                                            // Returning skips the toast below, which is reached
                                            // when the loop ends without a return.
                                            return;
                                        }
                                    } catch (Exception e) {

                                    }


                                }
                            }
                            Toast.makeText(ActivityVoicecall.this, "No one is available to take the audividcallconnect", Toast.LENGTH_SHORT).show();


                        }


                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });


                } else {


                            /*Show interstitial ad*/

                    if (IronSource.isInterstitialReady()) {
                        // Showing the ad defers the hang-up to onInterstitialAdClosed; without a
                        // ready ad the call ends here at once.
                        IronSource.showInterstitial();
                    } else {
                        call.hangup();
                        startActivity(new Intent(ActivityVoicecall.this, RegisterVoiceCallActivity.class));
                    }

                }


            }
        });
    }


    /**
     * Mirrors a call's state to this user's "Adousers" entry and to the audio settings; a fresh
     * instance is attached to each placed or received call.
     */
    private class SinchCallListener implements CallListener {

        @Override
        public void onCallEnded(Call endedcall) {


            // Keeps the ended call in the field rather than null, so the next press of the calls
            // button takes the hang-up branch instead of starting a lookup.
            call = endedcall;
            mAudioPlayer.stopRingtone();
            call.getDetails().getError();

            DatabaseReference usersRef = FirebaseDatabase.getInstance().getReference("Adousers");
            final DatabaseReference user = usersRef.child(constant.Auserid).getRef();





            // Marks this user available again: "isoncall" goes back to "no" and "isonline" to
            // "online". The audio mode and speaker go back to normal.
            user.child("isoncall").getRef().setValue("no");
            user.child("isonline").setValue("online");


            // keepSynced keeps the local copy of "Adousers" in sync, and
            // onDisconnect().removeValue() has the server delete this user's entry when the
            // client's connection drops.
            usersRef.keepSynced(true);
            user.onDisconnect().removeValue();


            call.hangup();
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);




        }

        @Override
        public void onCallEstablished(Call establishedCall) {

            mAudioPlayer.stopProgressTone();

            // Mark this user as being on a call
            DatabaseReference usersRef = FirebaseDatabase.getInstance().getReference("Adousers");
            final DatabaseReference user = usersRef.child(constant.Auserid).getRef();


            user.child("isoncall").getRef().setValue("yes");
            user.child("isonline").setValue("online");


            usersRef.keepSynced(true);
            user.onDisconnect().removeValue();
            // Volume keys now control the voice-call stream, and audio plays through the
            // speakerphone in in-call mode.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);


        }

        @Override
        public void onCallProgressing(Call progressingCall) {

            // The progress tone keeps playing until onCallEstablished or onCallEnded stops it.
            mAudioPlayer.playProgressTone();


        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
            // Send a push through your push provider here, e.g. GCM
        }

    }

    /**
     * An incoming call replaces the call field and gets its own SinchCallListener before any
     * dialog shows.
     */
    private class SinchCallClientListener implements CallClientListener {

        @Override
        public void onIncomingCall(CallClient callClient, final Call incomingCall) {
            call = incomingCall;
            call.addCallListener(new SinchCallListener());
            final AlertDialog alertDialog = new AlertDialog.Builder(ActivityVoicecall.this).create();
            alertDialog.setTitle("Call Connecting");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "REJECT",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            mAudioPlayer.stopProgressTone();
                            call.hangup();

                            startActivity(new Intent(ActivityVoicecall.this, ActivityAudioCall.class));

                        }
                    });
            // Answer accepts the call and opens a "Call Connected" dialog; its End Call button
            // hangs up and returns to ActivityAudioCall, as Reject does.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Answer", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    call.answer();
                    mAudioPlayer.stopProgressTone();

                    final AlertDialog alertConnect = new AlertDialog.Builder(ActivityVoicecall.this).create();
                    alertConnect.setTitle("Call Connected");
                    alertConnect.setButton(AlertDialog.BUTTON_NEGATIVE, "End Call",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertConnect.dismiss();
                            // Attaches a further SinchCallListener just before hanging up, in
                            // addition to the one added when the call arrived.
                            call.addCallListener(new SinchCallListener());
                            mAudioPlayer.stopProgressTone();
                            call.hangup();
                            startActivity(new Intent(ActivityVoicecall.this,ActivityAudioCall.class));
                        }
                    });
                    alertConnect.show();
                }
            });

            // A failure to show the dialog is swallowed; the call then waits with no answer or
            // reject buttons.
            try {
                alertDialog.show();
            } catch (Exception e) {

            }

        }
    }

}
