package com.dordezo.manicmechanics.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.info.PassiveItemInfo;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.item.SoundName;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.List;
import java.util.Map;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3 and 4: the nail pops a balloon at its tip; a whole balloon rises and lifts what it is tied to. */
@RunWith(RobolectricTestRunner.class)
public class BalloonTest {
	@Test
	public void nailPopsABalloonThatTouchesItsTip() {
		// Called before the level opens, so its sound players are recorded.
		List<ShadowMediaPlayer> players = Device.media();
		Play play = new Play();
		play.put("nail", 100, 60);
		// This balloon is both goal source and goal state, so its pop wins the level.
		PassiveItemInfo goal = play.put("balloon", 100, 160);
		goal.isGoalSource = goal.isGoalState = true;
		play.put("surfaceSteel", 100, 215);
		// a nail turned over offers its head, not its tip
		play.put("nail", 300, 60, 180);
		play.put("balloon", 300, 160);
		play.open();
		play.play();
		// Index 0 is under the upright nail; index 1 is under the turned one.
		ItemSprite popped = play.item(ItemType.balloon, 0), whole = play.item(ItemType.balloon, 1);
		float mass = popped.body.getMass();
		// Tracks the whole balloon's smallest centre y, which is its highest point. 500 starts
		// below anything it reaches.
		float[] highest = { 500 };
		// The "> 0" test only lets the tracking run inside the condition. Tile 1 is the popped
		// look.
		assertTrue(play.until(() -> (highest[0] = Math.min(highest[0], Play.cy(whole))) > 0 && popped.getCurrentTileIndex() == 1, 10000));
		// A popped balloon keeps half its mass.
		assertEquals(mass / 2, popped.body.getMass(), 0.001f);
		// the goal action: the level is won, its sound starts
		assertTrue(play.until(() -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.level_won), 2000));
		// the pop sound plays, from the pool it was loaded into
		Sound pop = (Sound) ((Map<?, ?>) ReflectionHelpers.getField(play.level.soundPlayer, "sounds")).get(SoundName.balloonPop);
		SoundManager manager = ReflectionHelpers.getField(pop, "mSoundManager");
		List<?> played = ReflectionHelpers.getField(shadowOf(manager.getSoundPool()), "playedSounds");
		// The expected call is full volume on both sides, priority 1, no loop and rate 1.
		ShadowSoundPool.Playback sound = new ShadowSoundPool.Playback(ReflectionHelpers.getField(pop, "mSoundID"), 1, 1, 1, 0, 1);
		assertTrue(play.until(() -> played.contains(sound), 3000));
		// it falls through the plank below it; the other balloon rises against the turned nail's head and stays whole
		assertTrue(play.until(() -> (highest[0] = Math.min(highest[0], Play.cy(whole))) > 0 && Play.cy(popped) > 255, 3000));
		assertEquals(0, whole.getCurrentTileIndex());
		// Rises until its centre is 24 px, one balloon radius, below y 72, within 3 px.
		assertEquals(72 + 24, highest[0], 3);
	}

	@Test
	public void balloonRisesAndLiftsTheSwingEndItIsTiedTo() {
		Play play = new Play();
		// The swing is turned -21 degrees, with its left end lowered.
		Object swing = play.put("swing", 300, 350, -21);
		// above the swing's lowered left end, whose rope anchor is at (211.5, 373.3); a swing alone beside it
		play.rope(play.put("balloon", 211.5f, 250), 0, swing, 0);
		play.put("swing", 600, 350, -21);
		play.put("balloon", 450, 250);
		play.open();
		play.play();
		// Index 1 is the untied balloon beside the second swing.
		ItemSprite tied = play.item(ItemType.swing, 0), free = play.item(ItemType.balloon, 1);
		// slowly: a balloon lifts only light loads, here about half a degree a second
		assertTrue(play.until(() -> tied.getRotation() > -19 && Play.cy(free) < 200, 10000));
		// The untied swing must not move.
		assertEquals(-21, play.item(ItemType.swing, 1).getRotation(), 0.01f);
	}
}
