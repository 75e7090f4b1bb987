/*
 * The video sign-in form. For a non-empty name, the login click stores the name in
 * constant.userid, starts SinchService's client under it, writes its vdousers entry and opens
 * ACtivityPlacecall. The button is enabled only after BaseActivity reports the service bound, so a
 * click cannot reach a null interface before the first connection.
 */
package com.dalvovia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import selbeza.newfrdappfunapp.R;

/**
 * Signs in for video calls: starts the Sinch client of SinchService under the name, registers the
 * name as available in "vdousers" and opens ACtivityPlacecall.
 */
public class VideoLoginActivity extends BaseActivity {
    private Button mLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiologin);

        mLoginButton = findViewById(R.id.loginButton);
        // Stays disabled until onServiceConnected, because the click starts the service's client.
        mLoginButton.setEnabled(false);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = ((TextView) findViewById(R.id.callerId)).getText().toString();
                // Only a truly empty field is refused with a toast; a name of spaces passes this
                // check.
                if (userName.isEmpty()) {
                    Toast.makeText(VideoLoginActivity.this, "Please enter a name", Toast.LENGTH_LONG).show();
                    return;
                }
                constant.userid = userName;
                // The client's user id equals the vdousers key, so a caller that takes a name from
                // vdousers can use it directly as the Sinch id.
                getSinchServiceInterface().startClient(userName);

                // Unlike RegisterVoiceCallActivity, this sets no onDisconnect removal, so the
                // entry stays listed after the connection drops.
                DatabaseReference user = FirebaseDatabase.getInstance().getReference("vdousers").child(userName);
                user.child("Name").setValue(userName);
                user.child("isonline").setValue("online");
                user.child("isoncall").setValue("no");

                // This screen is not finished, so it stays on the back stack under
                // ACtivityPlacecall.
                startActivity(new Intent(VideoLoginActivity.this, ACtivityPlacecall.class));
            }
        });
    }

    @Override
    protected void onServiceConnected() {
        mLoginButton.setEnabled(true);
    }
}
