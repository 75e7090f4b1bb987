/*
 * Checks the manifest's launcher entry: it asks the package manager for the launch intent, opens
 * it, and clicks each button to see which sign-in screen starts. The printed line puts the
 * launcher class and both button labels in the test output.
 */
package com.dalvovia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

import selbeza.newfrdappfunapp.R;

/** Starts the app from the launcher activity that the manifest names (README's start command). */
public class StartTest extends AppTest {
    @Test
    public void launcherOpensAudioAndVideoSignIn() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = open(launch);
        Button audio = launcher.findViewById(R.id.audioButton);
        Button video = launcher.findViewById(R.id.videoButton);
        System.out.println("Launcher opened: " + launcher.getClass().getName()
                + ", buttons \"" + audio.getText() + "\" and \"" + video.getText() + "\"");

        assertEquals(SelectionOfChat.class, launcher.getClass());
        audio.performClick();
        // next() takes the intent this click started, so the video click's intent is the one that
        // comes next.
        assertEquals(ActivityAudioCall.class, next().getClass());
        video.performClick();
        assertEquals(VideoLoginActivity.class, next().getClass());
    }
}
