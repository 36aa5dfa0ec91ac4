package com.dordeno.jallarix.camera;

import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the camera's short sounds as tones on the system sound stream.
 */
public class SoundPlayer {
    public static final int SOUND_COUNTDOWN = 4100;
    private static final int TONE_VOLUME = 80;
    private static final int TONE_DURATION_MS = 120;

    private ToneGenerator mToneGenerator;

    /**
     * The tones are generated, so nothing is loaded from the resources.
     */
    public SoundPlayer(Resources resources) {
        try {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, TONE_VOLUME);
        } catch (RuntimeException e) {
            mToneGenerator = null;
        }
    }

    /**
     * SOUND_COUNTDOWN beeps; other sounds play nothing.
     */
    public synchronized void playSound(int sound) {
        if (mToneGenerator == null) {
            return;
        }
        if (sound == SOUND_COUNTDOWN) {
            mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, TONE_DURATION_MS);
        }
    }

    public synchronized void release() {
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}
