/*
 * Runs on its own thread: creates the engine's sound manager, asks the SoundPlayer to load each
 * SoundName in turn, then sets the player's ready flag last.
 */
package com.dordezo.manicmechanics.item;

/**
 * Loads sounds in a separate thread
 */
final class SoundLoader implements Runnable {

    private SoundPlayer soundPlayer;

    SoundLoader(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public final void run() {
        soundPlayer.level.getEngine().createSoundManager();
        // load all sounds
        SoundName list[] = SoundName.values();
        for (int i = 0; i < list.length; i++) {
            soundPlayer.loadSound(list[i]);
        }

        soundPlayer.soundsReady = true;
    }
}
