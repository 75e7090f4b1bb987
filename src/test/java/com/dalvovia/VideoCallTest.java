/*
 * Covers the video flow: sign-in in VideoLoginActivity, ACtivityPlacecall finding an available
 * vdousers entry and calling it, and VideoCallerscreen_Activity ending the call from either side.
 * The helpers sign in through the real login form and open each screen from the intent the app
 * started. Device phones listed in vdousers act as the callees.
 */
package com.dalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import selbeza.newfrdappfunapp.R;

public class VideoCallTest extends AppTest {
    private Activity signIn(String name) throws Exception {
        Activity login = open(new Intent(app, VideoLoginActivity.class));
        ((TextView) login.findViewById(R.id.callerId)).setText(name);
        login.findViewById(R.id.loginButton).performClick();
        // Returns the ACtivityPlacecall that the login click started.
        return next();
    }

    /** Signs in as vic and calls the user that the test listed as available. */
    private Activity callScreen() throws Exception {
        // idle() lets the vdousers lookup answer and the call start before next() opens the call
        // screen.
        signIn("vic").findViewById(R.id.callButton).performClick();
        idle();
        return next();
    }

    @Test
    public void signInStartsTheClientAndListsTheUser() throws Exception {
        Activity login = open(new Intent(app, VideoLoginActivity.class));
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        Activity placeCall = signIn("vic");
        assertEquals("vic", constant.userid);
        assertEquals(Map.of("Name", "vic", "isonline", "online", "isoncall", "no"), read("vdousers/vic"));
        assertEquals(ACtivityPlacecall.class, placeCall.getClass());
        assertEquals("vic", ((TextView) placeCall.findViewById(R.id.loggedInName)).getText().toString());
    }

    @Test
    public void placesAVideoCallToAnAvailableUser() throws Exception {
        Activity placeCall = signIn("vic");
        assertTrue(placeCall.findViewById(R.id.callButton).isEnabled());
        placeCall.findViewById(R.id.callButton).performClick();
        idle();
        // With only vic's own entry in vdousers, there is no one to call, so vic does not count as
        // available to himself.
        assertEquals("No one is available to take the audividcallconnect", ShadowToast.getTextOfLatestToast());

        Device wes = new Device("vdousers", "wes", "no");
        placeCall.findViewById(R.id.callButton).performClick();
        idle();
        Intent callScreen = nextIntent();
        assertEquals(VideoCallerscreen_Activity.class.getName(), callScreen.getComponent().getClassName());
        // The screen's CALL_ID has to name the call that wes received, which is what
        // VideoCallerscreen_Activity's getCall looks up.
        assertEquals(wes.incoming.get(0).getCallId(), callScreen.getStringExtra("CALL_ID"));
        assertEquals("wes", callScreen.getStringExtra("CALL_Name"));

        // Each press calls the entry that this lookup found, not one from an earlier lookup.
        for (String name : new String[] {"xia", "yul", "zed", "amy"}) {
            // Clearing the node each round leaves only the new device listed, so a result kept
            // from an earlier lookup would call the wrong name. Over the four rounds, xia through
            // amy, each CALL_ID must match that round's device.
            FirebaseDatabase.getInstance().getReference("vdousers").setValue(null);
            Device next = new Device("vdousers", name, "no");
            placeCall.findViewById(R.id.callButton).performClick();
            idle();
            assertEquals(next.incoming.get(0).getCallId(), nextIntent().getStringExtra("CALL_ID"));
        }

        placeCall.onBackPressed();
        assertEquals(VideoLoginActivity.class.getName(), nextScreen());
        // stopButton is expected to finish ACtivityPlacecall.
        placeCall.findViewById(R.id.stopButton).performClick();
        assertTrue(placeCall.isFinishing());
    }

    @Test
    public void hangUpEndsTheCallOnBothSides() throws Exception {
        Device wes = new Device("vdousers", "wes", "no");
        Activity screen = callScreen();
        assertEquals("wes", ((TextView) screen.findViewById(R.id.remoteUser)).getText().toString());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.hangupButton).performClick();
        idle();
        // wes never answered, so his side records only the end.
        assertEquals("[ended]", wes.events.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callScreenClosesWhenTheOtherSideHangsUp() throws Exception {
        Device wes = new Device("vdousers", "wes", "no");
        Activity screen = callScreen();
        // The callee hangs up here, and the screen's onCallEnded listener then finishes it.
        wes.incoming.get(0).hangup();
        idle();
        assertTrue(screen.isFinishing());
    }
}
