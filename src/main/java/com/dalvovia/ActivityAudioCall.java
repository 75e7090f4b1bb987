/*
 * Entry screen for audio calling: it asks for a caller name, requests microphone and phone-state
 * permissions up front, and shows a StartApp ad before moving on. RegisterVoiceCallActivity starts
 * with the entered name as the "callerId" extra, both when the ad is hidden after showing and when
 * it is not displayed at all.
 */
package com.dalvovia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import selbeza.newfrdappfunapp.R;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class ActivityAudioCall extends AppCompatActivity {
    /**
     * Created during construction with this activity as its context, so it already exists when
     * onCreate runs.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiologin);

        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name stops here with a toast and no ad; a name of only spaces passes
                // this check.
                if(((TextView)findViewById(R.id.callerId)).getText().toString().isEmpty()) {
                    Toast.makeText(ActivityAudioCall.this,"Please enter a name",Toast.LENGTH_LONG).show();
                    return;
                }
                // The next screen starts only from adHidden or adNotDisplayed, and each re-reads
                // the name from the field when it runs, not when the button was pressed.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        Intent nextScreen = new Intent(getApplicationContext(), RegisterVoiceCallActivity.class);
                        nextScreen.putExtra("callerId", ((TextView) findViewById(R.id.callerId)).getText().toString());
                        startActivity(nextScreen);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        Intent nextScreen = new Intent(getApplicationContext(), RegisterVoiceCallActivity.class);
                        nextScreen.putExtra("callerId", ((TextView) findViewById(R.id.callerId)).getText().toString());
                        startActivity(nextScreen);
                    }
                });

            }
        });

        //make sure we have all the permissions required to get by
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //if we don't have some of them, ask up front.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so this screen stays in the back stack beneath SelectionOfChat.
        Intent intent = new Intent(ActivityAudioCall.this, SelectionOfChat.class);
        startActivity(intent);
    }
}
