/*
 * Neither click finishes this screen, so back from either sign-in screen can return here.
 */
package com.dalvovia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import selbeza.newfrdappfunapp.R;

/**
 * The launcher: one button opens the audio sign-in, the other the video sign-in.
 */
public class SelectionOfChat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        findViewById(R.id.audioButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectionOfChat.this, ActivityAudioCall.class));
            }
        });
        findViewById(R.id.videoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video goes through its own sign-in because SinchService's client has to be
                // started under a name before ACtivityPlacecall opens.
                startActivity(new Intent(SelectionOfChat.this, VideoLoginActivity.class));
            }
        });
    }
}
