package com.dordezo.manicmechanics.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7 and 8: the swing tips like a seesaw and throws; the hammer falls about its axis and strikes, and its axis counts when it is placed. */
@RunWith(RobolectricTestRunner.class)
public class SwingHammerTest {
	@Test
	public void weightOnTheRaisedEndTipsTheSwingWithinItsLimitAndThrowsTheBall() {
		Play play = new Play();
		// the swing's left end is down (-21 degrees); a ball lies on it, a weight falls on the right end
		play.put("swing", 300, 350, -21);
		play.put("tennis", 230, 356);
		play.put("weight", 380, 150);
		play.open();
		play.play();
		ItemSprite swing = play.item(ItemType.swing), ball = play.item(ItemType.tennis);
		// turned starts at the placed angle and keeps the largest angle seen, so a swing that
		// bounces back still counts.
		float[] turned = { -21 };
		// The ball rising above y 300 shows it has been thrown.
		assertTrue(play.until(() -> (turned[0] = Math.max(turned[0], swing.getRotation())) > 20 && Play.cy(ball) < 300, 5000));
		play.until(() -> false, 500);
		// it turned about its base, right end down, and no further than its limit (23.1 degrees)
		assertTrue("turned to " + turned[0], turned[0] > 20 && turned[0] < 23.1f + 3);
		assertEquals(300, Play.cx(swing), 0.5f);
		assertEquals(350, Play.cy(swing), 0.5f);
	}

	@Test
	public void pushedHammerFallsAboutItsAxisAndStrikesTheSwingBelow() {
		Play play = new Play();
		// a ball falls on the left of an upright hammer's head; a swing's raised end is where the head comes down
		play.put("hammer", 600, 260);
		play.put("basketball", 580, 60);
		play.put("swing", 385, 338, -21);
		// an unpushed hammer leaning 1.5 degrees stays: its axis holds it until pushed harder
		play.put("hammer", 730, 260, 1.5f);
		play.open();
		play.play();
		ItemSprite hammer = play.item(ItemType.hammer, 0), swing = play.item(ItemType.swing);
		float[] turned = { 0 };
		// The hammer falls to negative angles, so the smallest angle seen is kept.
		assertTrue(play.until(() -> (turned[0] = Math.min(turned[0], hammer.getRotation())) < -60 && swing.getRotation() > 15, 5000));
		// it turned about its axis, at the handle's end (64 px below the hammer's centre)
		ItemSprite axis = play.items().stream().filter(item -> item.type == ItemType.hammerAxis && Play.cx(item) < 650).findFirst().get();
		assertEquals(600, Play.cx(axis), 0.5f);
		// The axis sits at the handle's end: 260 + 64 = 324.
		assertEquals(324, Play.cy(axis), 0.5f);
		double angle = Math.toRadians(hammer.getRotation());
		// The head's centre circles the axis: axis + 64 × (sin θ, −cos θ). At θ = 0 that gives
		// (600, 260).
		assertEquals(600 + 64 * Math.sin(angle), Play.cx(hammer), 1);
		assertEquals(324 - 64 * Math.cos(angle), Play.cy(hammer), 1);
		assertEquals(1.5f, play.item(ItemType.hammer, 1).getRotation(), 0.1f);
	}

	@Test
	public void aHammerOnItsSideGoesBackWhereItsAxisWouldOverlap() {
		Play play = new Play();
		// on its side the axis sits 64 px left of the hammer's centre; a plank ends 4 px short of it
		play.put("hammer", 420, 264, 90).isLocked = false;
		play.put("surfaceSteel", 270, 264);
		play.open();
		ItemSprite hammer = play.item(ItemType.hammer);
		// This 10 px move has to be accepted first, so the refused move is measured from 430.
		move(play, 420, 430);
		assertEquals(430, Play.cx(hammer), 0.5f);
		// 20 px left only the axis reaches the plank, and the hammer goes back
		move(play, 430, 410);
		assertEquals(430, Play.cx(hammer), 0.5f);
	}

	/** Selects the item at (x, 264) with a tap, then drags it to (toX, 264). */
	private static void move(Play play, float x, float toX) {
		play.touch(MotionEvent.ACTION_DOWN, x, 264);
		play.touch(MotionEvent.ACTION_UP, x, 264);
		play.until(() -> false, 1500);
		play.touch(MotionEvent.ACTION_DOWN, x, 264);
		play.touch(MotionEvent.ACTION_MOVE, toX, 264);
		play.touch(MotionEvent.ACTION_UP, toX, 264);
		play.until(() -> false, 1000);
	}
}
