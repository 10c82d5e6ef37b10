/*
 * Plays item collision sounds for a Level, following the stored sound preference. When sound is
 * on, the constructor starts a SoundLoader thread that creates the engine's sound manager. Sounds
 * are created lazily by loadSound and kept in a cache keyed by SoundName, which play reads
 * through. The soundsReady flag, set by the loader and cleared by release, gates the creation of
 * new sounds. release stops and frees every cached sound and then the sound manager, and no new
 * sound is created after it until loadSounds runs again.
 */
package com.dordezo.manicmechanics.item;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordezo.manicmechanics.Level;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;

/**
 * Plays item collision sounds
 */
public final class SoundPlayer {

    /**
     * Level that will be used for sounds
     */
    final Level level;

    /**
     * Cache of created Sound objects keyed by SoundName; a key is present only once its asset has
     * loaded without an IOException.
     */
    private final Hashtable sounds = new Hashtable();

    /**
     * Global sound preferences
     */
    public final boolean soundOn;

    /**
     * Written by the loader thread and by release; while false, loadSound returns only sounds that
     * are already cached.
     */
    boolean soundsReady = false;

    public SoundPlayer(Level level) {
        this.level = level;
        // A missing SoundOn key counts as on; the value is read once, so a later change only takes
        // effect in a new SoundPlayer.
        SharedPreferences prefs = level.getSharedPreferences("ManicMechanicsMainMenu", Context.MODE_PRIVATE);
        soundOn = prefs.getBoolean("SoundOn", true);
        // With sound off, no loader thread starts and no sound manager is created here.
        if (soundOn) {
            loadSounds();
        }
    }

    /**
     * Plays sound with standard pitch and volume
     *
     * @param soundName Sound Name to play
     */
    public void play(SoundName soundName) {
        // Volume 1 and rate 1 play the asset unchanged.
        play(soundName, 1f, 1f);
    }

    /**
     * Plays sound with custom pitch and volume
     *
     * @param soundName Sound Name to play
     * @param v         Volume to play with
     * @param p         Pitch for playback
     */
    public void play(SoundName soundName, float v, float p) {
        // Nothing plays while sound is off or before the loader thread has created the sound
        // manager; the call returns silently.
        if (soundOn && level.getEngine().hasSoundManager()) {
            // May create the sound on first use; it returns null when the sound is not cached and
            // cannot be created yet, and then the play is skipped.
            Sound s = loadSound(soundName);
            if (s != null) {
                s.setVolume(v);
                s.setRate(p);
                s.play();
                s.setVolume(v);
                s.setRate(p);
            }
        }
    }

    /**
     * Returns the cached Sound, or creates it from its asset only when sounds are ready and a
     * manager exists; otherwise the result is whatever the cache held, possibly null. On
     * IOException the stack trace is printed, null is returned and nothing is cached, so the next
     * call tries the asset again.
     */
    final Sound loadSound(SoundName soundName) {
        Sound sound = null;
        sound = (Sound) sounds.get(soundName);
        if (sound == null && soundsReady && level.getEngine().hasSoundManager()) {
            try {
                SoundManager manager = level.getEngine().getSoundManager();
                if (soundName == null)
                    return null;
                else if (SoundName.basketball1.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "basketball1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.basketball2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "basketball2.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.baseball.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "baseball.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.bowling.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "bowling.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.carton1.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "carton1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.carton2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "carton2.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.metal1.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "metal1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.metal2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "metal2.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.tennis1.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "tennis1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.tennis2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "tennis2.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.wood1.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "wood1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.wood2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "wood2.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.bowlingPin.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "bowling_pin.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.balloonPop.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "balloon_pop.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.balloon1.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "balloon1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.balloon2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "balloon2.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.hammer1.equals(soundName)) {
                    // hammer1 and hammer2 load the weight asset files, each as its own Sound
                    // cached under the hammer key.
                    sound = SoundFactory.createSoundFromAsset(manager, level, "weight1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.hammer2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "weight2.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.bucket1.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "bucket1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.bucket2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "bucket2.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.hit.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "hit.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.weight1.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "weight1.ogg");
                    sounds.put(soundName, sound);
                } else if (SoundName.weight2.equals(soundName)) {
                    sound = SoundFactory.createSoundFromAsset(manager, level, "weight2.ogg");
                    sounds.put(soundName, sound);
                }
            } catch (IOException e) {
                sound = null;
                e.printStackTrace();
            }
        }
        return sound;
    }

    /**
     * Each call starts a new loader thread; synchronized covers only starting it, not the loading
     * itself.
     */
    public synchronized void loadSounds() {
        // load sounds in a separate thread
        new Thread(new SoundLoader(this)).start();
    }

    public synchronized void release() {
        // Cleared first so loadSound stops creating sounds while the cache is being emptied.
        soundsReady = false;
        for (Iterator iterator = sounds.values().iterator(); iterator.hasNext(); ) {
            Sound sound = (Sound) iterator.next();
            sound.stop();
            sound.release();
        }
        sounds.clear();
        // The manager goes last, after every sound from it has been stopped and released.
        level.getEngine().releaseSoundManager();
    }
}
