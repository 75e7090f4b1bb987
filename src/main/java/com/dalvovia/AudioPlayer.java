package com.dalvovia;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the ring-back tone that the caller hears while an outgoing call rings. ToneGenerator makes
 * it, so no sound file is needed.
 */
public class AudioPlayer {
    private final Context mContext;
    private ToneGenerator mProgressTone;

    public AudioPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    public void playProgressTone() {
        stopProgressTone();
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mProgressTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
        mProgressTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public void stopProgressTone() {
        if (mProgressTone != null) {
            mProgressTone.stopTone();
            mProgressTone.release();
            mProgressTone = null;
        }
    }

    // The ring-back tone is the only ringing this app makes.
    public void stopRingtone() {
        stopProgressTone();
    }
}
