// Stand-in for the engine's org.anddev.andengine.audio.sound.SoundManager, written from the game's callers:
// owns the SoundPool the sounds play through.
package org.anddev.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundManager {
    private static final int MAX_SIMULTANEOUS_STREAMS = 5;

    private final SoundPool mSoundPool = new SoundPool.Builder()
            .setMaxStreams(MAX_SIMULTANEOUS_STREAMS)
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build();

    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    public void release() {
        mSoundPool.release();
    }
}
