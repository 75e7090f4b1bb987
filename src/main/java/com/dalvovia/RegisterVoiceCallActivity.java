/*
 * A screen with no layout of its own: it settles the id, writes that user's entry under Adousers,
 * and hands over to ActivityVoicecall. It then finishes, so back from the call screen does not
 * come through here.
 */
package com.dalvovia;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Registers constant.Auserid as available in "Adousers", then opens ActivityVoicecall.
 */
public class RegisterVoiceCallActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened without a name, as after a hang-up, the signed-in id stays.
        String callerId = getIntent().getStringExtra("callerId");
        if (callerId != null) {
            constant.Auserid = callerId;
        }

        DatabaseReference user = FirebaseDatabase.getInstance().getReference("Adousers").child(constant.Auserid);
        user.child("Name").setValue(constant.Auserid);
        user.child("isonline").setValue("online");
        user.child("isoncall").setValue("no");
        // The database removes the whole entry once this client's connection drops, so a closed
        // app stops being listed as available.
        user.onDisconnect().removeValue();

        // The call screen gets the same id that was just stored in constant.Auserid and used as
        // the Adousers key.
        Intent intent = new Intent(this, ActivityVoicecall.class);
        intent.putExtra("callerId", constant.Auserid);
        startActivity(intent);
        finish();
    }
}
