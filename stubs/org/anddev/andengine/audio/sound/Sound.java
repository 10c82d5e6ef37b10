// Stand-in for the engine's org.anddev.andengine.audio.sound.Sound, written from the game's callers: one
// sample loaded into the manager's SoundPool; the rate is the playback pitch (SoundPool takes 0.5 to 2).
package org.anddev.andengine.audio.sound;

public class Sound {
    private final SoundManager mSoundManager;
    private final int mSoundID;
    private int mStreamID;
    private float mVolume = 1;
    private float mRate = 1;

    public Sound(final SoundManager pSoundManager, final int pSoundID) {
        mSoundManager = pSoundManager;
        mSoundID = pSoundID;
    }

    public void play() {
        mStreamID = mSoundManager.getSoundPool().play(mSoundID, mVolume, mVolume, 1, 0, mRate);
    }

    public void stop() {
        if (mStreamID != 0) {
            mSoundManager.getSoundPool().stop(mStreamID);
        }
    }

    public void release() {
        mSoundManager.getSoundPool().unload(mSoundID);
    }

    public void setVolume(final float pVolume) {
        mVolume = pVolume;
        if (mStreamID != 0) {
            mSoundManager.getSoundPool().setVolume(mStreamID, pVolume, pVolume);
        }
    }

    public void setRate(final float pRate) {
        mRate = Math.max(0.5f, Math.min(2f, pRate));
        if (mStreamID != 0) {
            mSoundManager.getSoundPool().setRate(mStreamID, mRate);
        }
    }
}
