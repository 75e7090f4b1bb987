/*
 * Exercises the audio flow end to end. The tests cover sign-in in ActivityAudioCall, registration
 * by RegisterVoiceCallActivity, and ActivityVoicecall placing, receiving, answering, rejecting and
 * ending calls against Device peers. Results are read from toasts, dialogs, played tones, audio
 * mode and the isoncall flag in Adousers. callScreen reaches the call screen through registration,
 * as the app does after sign-in.
 */
package com.dalvovia;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Map;

import selbeza.newfrdappfunapp.R;

public class AudioCallTest extends AppTest {
    private Activity callScreen(String name) throws Exception {
        // Registration writes the Adousers entry first, and next() then opens the
        // ActivityVoicecall it started.
        open(new Intent(app, RegisterVoiceCallActivity.class).putExtra("callerId", name));
        return next();
    }

    @Test
    public void signInAsksForPermissionsAndNeedsAName() throws Exception {
        Activity signIn = open(new Intent(app, ActivityAudioCall.class));
        assertArrayEquals(new String[] {RECORD_AUDIO, READ_PHONE_STATE},
                shadowOf(signIn).getLastRequestedPermission().requestedPermissions);
        // Takes the intent started for the permission request, so later checks see only what the
        // login button starts.
        nextIntent(); // the permission dialog

        signIn.findViewById(R.id.loginButton).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        // null shows that the empty name started no screen.
        assertNull(nextIntent());

        ((TextView) signIn.findViewById(R.id.callerId)).setText("ann");
        signIn.findViewById(R.id.loginButton).performClick();
        Intent register = nextIntent();
        assertEquals(RegisterVoiceCallActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("ann", register.getStringExtra("callerId"));

        // Back from sign-in is expected to open SelectionOfChat explicitly.
        signIn.onBackPressed();
        assertEquals(SelectionOfChat.class.getName(), nextScreen());
    }

    @Test
    public void registrationListsTheUserUntilDisconnect() throws Exception {
        Activity callScreen = callScreen("bob");
        assertEquals("bob", constant.Auserid);
        assertEquals(Map.of("Name", "bob", "isonline", "online", "isoncall", "no"), read("Adousers/bob"));
        assertEquals(ActivityVoicecall.class, callScreen.getClass());
        assertEquals("bob", callScreen.getIntent().getStringExtra("callerId"));

        // Opened again without a name, as after a hang-up, it keeps the signed-in id.
        open(new Intent(app, RegisterVoiceCallActivity.class));
        assertEquals("bob", nextIntent().getStringExtra("callerId"));

        // Going offline is expected to run the onDisconnect removal that registration set up, so
        // the entry then reads as null.
        FirebaseDatabase.getInstance().goOffline();
        assertNull(read("Adousers/bob"));
    }

    @Test
    public void placesACallToTheFirstAvailableOtherUser() throws Exception {
        // adam is listed but already on a call, so the call should skip him and reach ann; the one
        // incoming call on ann shows this.
        new Device("Adousers", "adam", "yes");
        Device ann = new Device("Adousers", "ann", "no");
        Activity bob = callScreen("bob");
        Button start = bob.findViewById(R.id.callstart);

        start.performClick();
        idle();
        // While a call is placed or running, the start button doubles as the disconnect button,
        // and the second click below ends the call.
        assertEquals("DisConnect Call", start.getText().toString());
        assertEquals(1, ann.incoming.size());
        // A ring-back as the first played tone shows that AudioPlayer.playProgressTone ran while
        // ann's phone rang.
        assertEquals(ToneGenerator.TONE_SUP_RINGTONE, ShadowToneGenerator.getPlayedTones().get(0).type());

        ann.incoming.get(0).answer();
        idle();
        // Once ann answers, bob's own entry has isoncall set to yes, and hanging up sets it back
        // to no.
        assertEquals("yes", read("Adousers/bob/isoncall"));

        start.performClick();
        idle();
        assertEquals("[established, ended]", ann.events.toString());
        assertEquals("no", read("Adousers/bob/isoncall"));
        // After the hang-up the screen goes back to RegisterVoiceCallActivity, which registers
        // again with the kept id.
        assertEquals(RegisterVoiceCallActivity.class.getName(), nextScreen());
        AudioManager audio = (AudioManager) bob.getSystemService(Context.AUDIO_SERVICE);
        // After the call, normal mode and a speaker that is off are expected, undoing the
        // MODE_IN_COMMUNICATION set for the tone.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());

        TextView duration = bob.findViewById(R.id.mduration);
        // The duration label fills asynchronously, so the loop polls up to 100 times with 20 ms
        // sleeps, about 2 s in all, idling between checks. A call this short shows 00:0 and one
        // digit, for example 00:03.
        for (int i = 0; i < 100 && duration.getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(duration.getText().toString().matches("00:0\\d"));
    }

    @Test
    public void noCallWhenNoOtherUserIsAvailable() throws Exception {
        Device dora = new Device("Adousers", "dora", "no");
        // dora is not on a call but is marked offline, so she does not count as available either.
        FirebaseDatabase.getInstance().getReference("Adousers/dora/isonline").setValue("offline");
        Activity bob = callScreen("bob");
        bob.findViewById(R.id.callstart).performClick();
        idle();
        assertEquals("No one is available to take the audividcallconnect", ShadowToast.getTextOfLatestToast());
        // Her empty incoming list shows that no call was placed at all.
        assertTrue(dora.incoming.isEmpty());
    }

    @Test
    public void closingTheScreenStopsItsClient() throws Exception {
        // Set directly because this screen is built without going through registration.
        constant.Auserid = "bob";
        // Destroying the screen is expected to stop its client, so ann's call to bob ends without
        // ever being established.
        Robolectric.buildActivity(ActivityVoicecall.class).setup().destroy();
        Device ann = new Device("Adousers", "ann", "no");
        ann.call("bob");
        idle();
        assertEquals("[ended]", ann.events.toString());
    }

    @Test
    public void answersAndEndsAnIncomingCall() throws Exception {
        callScreen("bob");
        Device ann = new Device("Adousers", "ann", "no");
        ann.call("bob");
        idle();
        // An incoming call shows a Call Connecting dialog, whose neutral button answers and whose
        // negative button rejects.
        AlertDialog connecting = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Call Connecting", shadowOf(connecting).getTitle());

        connecting.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("[established]", ann.events.toString());
        assertEquals("yes", read("Adousers/bob/isoncall"));
        AlertDialog connected = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Call Connected", shadowOf(connected).getTitle());

        // The connected dialog's negative button hangs up; afterwards isoncall is no and the
        // sign-in screen opens.
        connected.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[established, ended]", ann.events.toString());
        assertEquals("no", read("Adousers/bob/isoncall"));
        assertEquals(ActivityAudioCall.class.getName(), nextScreen());
    }

    @Test
    public void rejectsAnIncomingCall() throws Exception {
        callScreen("bob");
        Device ann = new Device("Adousers", "ann", "no");
        ann.call("bob");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // A rejected call ends on ann's side with no established event.
        assertEquals("[ended]", ann.events.toString());
        assertEquals(ActivityAudioCall.class.getName(), nextScreen());
    }

    @Test
    public void adsServeNone() throws Exception {
        Activity bob = callScreen("bob");
        // No ad is delivered in tests, so admobtemplate leaves the ad container without children.
        assertEquals(0, ((FrameLayout) bob.findViewById(R.id.ad_native)).getChildCount());
    }
}
