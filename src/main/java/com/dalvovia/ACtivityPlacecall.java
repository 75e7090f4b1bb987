/*
 * Lets a signed-in user start a video call with another user picked from the "vdousers" node of
 * the Firebase Realtime Database. onCreate sets up the layout, ads and database reference, but the
 * call button stays disabled until onServiceConnected enables it once the Sinch service from
 * BaseActivity is bound. A button click, or the closing of an IronSource interstitial, runs
 * callButtonClicked. That method reads the node once, takes the first other user marked online and
 * not on a call, and places a Sinch video call to them. It then opens VideoCallerscreen_Activity
 * with the call id and the callee's name.
 */
package com.dalvovia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import selbeza.newfrdappfunapp.R;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.sinch.android.rtc.calling.Call;

import java.util.ArrayList;
import java.util.Random;

public class ACtivityPlacecall extends BaseActivity {
    DatabaseReference myRef;
    ArrayList<String> users = new ArrayList<>();
    /**
     * Gets each chosen callee id appended and is not cleared between lookups.
     */
    ArrayList<String> calledUsers = new ArrayList<>();
    /**
     * Reset at the start of each lookup; it decides whether the "no one is available" toast is
     * shown.
     */
    Boolean userFound = false;
    String calleeId;
    private Button BtnCall;
    private EditText EdiName;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strat_videocallactivity);



        FrameLayout adContainerView = findViewById(R.id.ad_native);

        EdiName = findViewById(R.id.callName);
        BtnCall = findViewById(R.id.callButton);
        // Stays disabled until onServiceConnected, so a click cannot reach callButtonClicked
        // before the Sinch service interface is available.
        BtnCall.setEnabled(false);
        // buttonClickListener is a field initializer, which runs when the activity is constructed,
        // so it is already set here even though it is declared further down.
        BtnCall.setOnClickListener(buttonClickListener);

        admobtemplate.Admobnative(this,adContainerView,Constanvalues.ad_native);




        findViewById(R.id.stopButton).setOnClickListener(buttonClickListener);


        /*Setup Ironsource initialization*/

        IronSource.init(this, Constanvalues.APP_KEYiron, IronSource.AD_UNIT.INTERSTITIAL);

        // Be sure to Validate Integration of all the ad unit you are going to use
        IntegrationHelper.validateIntegration(this);
        // Loads the first interstitial; onInterstitialAdClosed loads the next one after each
        // close.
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

                // Closing an interstitial starts a callee lookup, just as pressing the call button
                // does.
                callButtonClicked();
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

        // On failure a toast asks for a Play services update and myRef is not assigned.
        try {
            myRef = FirebaseDatabase.getInstance().getReference("vdousers");
        } catch (Exception e) {
            Toast.makeText(ACtivityPlacecall.this, "Please update your google play services to latest", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }


    }

    /**
     * Shows the Sinch user name, and only now allows calls to be placed.
     */
    @Override
    protected void onServiceConnected() {
        ((TextView)findViewById(R.id.loggedInName)).setText(getSinchServiceInterface().getUserName());
        BtnCall.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        if (getSinchServiceInterface() != null) {
            getSinchServiceInterface().stopClient();
        }
        super.onDestroy();
    }

    /**
     * Stops the Sinch client when an interface is available, then finishes, whether or not a
     * client was stopped.
     */
    private void stopButtonClicked() {
        if (getSinchServiceInterface() != null) {
            getSinchServiceInterface().stopClient();
        }
        finish();
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.callButton:

                    callButtonClicked();
                    break;

                case R.id.stopButton:

                    stopButtonClicked();
                    break;
            }
        }
    };

    private void callButtonClicked() {


        // A single-value listener fires onDataChange once with the whole node and then detaches,
        // so later changes to "vdousers" do not trigger more calls.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                users.clear();
                userFound = false;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Log.e("sdc", snapshot.getKey());
                    // Skips this device's own entry so users cannot call themselves.
                    if (!snapshot.getKey().equals(constant.userid) )
                    {
                        String name;
                        try {
                            // getValue() returns null for an absent child, so a user lacking
                            // "isonline" or "isoncall" throws here. The empty catch below swallows
                            // it and the loop moves on. Both checks ignore case, so "Online" and
                            // "NO" match.
                            if (snapshot.child("isonline").getValue().toString().equalsIgnoreCase("online") && snapshot.child("isoncall").getValue().toString().equalsIgnoreCase("no") ) {
                                Log.e("aprv", "fds");
                                userFound = true;

                                users.add(snapshot.getKey());
                                Random random = new Random();
                                // users was cleared before the loop, so when this key is its only
                                // entry nextInt(1) returns 0 and calleeId is this snapshot's key.
                                int rand = random.nextInt(users.size());
                                name=snapshot.child("Name").getValue().toString();

                                calleeId = users.get(rand);


                                calledUsers.add(calleeId);


                                try {
                                    // If placing the call throws, the catch only clears the name
                                    // field and no call screen opens.
                                    Call call = getSinchServiceInterface().callUserVideo(calleeId);
                                    String callId = call.getCallId();

                                    Intent callScreen = new Intent(ACtivityPlacecall.this, VideoCallerscreen_Activity.class);
                                    callScreen.putExtra("CALL_ID", callId);
                                    callScreen.putExtra("CALL_Name",name);
                                    startActivity(callScreen);


                                            EdiName.setText("");
                                }
                                catch (Exception e)
                                {

                                    EdiName.setText("");
                                }


                                // Stops at the first available user, whether or not the call
                                // attempt succeeded.
                                break;
                            }
                        }

                        catch (Exception e)
                        {

                        }


                    }
                }
                // Shown when no child passed the online and not-on-call check.
                if (!userFound) {
                    Toast.makeText(ACtivityPlacecall.this, "No one is available to take the audividcallconnect", Toast.LENGTH_SHORT).show();


                }

            }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Does not call super, so this activity is not finished; VideoLoginActivity starts on top of
     * it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ACtivityPlacecall.this, VideoLoginActivity.class);
        startActivity(intent);
    }
}
