/*
 * Each test places items through Play, opens and plays the level, then polls physics state with
 * Play.until until a condition holds or time runs out. Positions come from Play.cx and Play.cy,
 * the rotation centre, and y grows downward, so a larger y is lower. The width test edits items
 * through their radial menu buttons before play starts; the other tests only observe the
 * simulation.
 */
package com.dordezo.manicmechanics.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.radialmenu.buttons.DecWidthButton;
import com.dordezo.manicmechanics.radialmenu.buttons.IncWidthButton;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.Arrays;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: balls, boxes and the pin fall on static planks; the planks stay as placed. */
@RunWith(RobolectricTestRunner.class)
public class FallingItemsTest {
	@Test
	public void ballsFallAndBounceOnStaticPlanks() {
		Play play = new Play();
		// Index i pairs a ball with the plank below it; the pairs stand 170 px apart, from x 100
		// to 610.
		String[] balls = { "basketball", "bowling", "tennis", "baseball" };
		String[] planks = { "surfaceSteel", "surfacePlastic", "surfaceWood", "surfaceSteel" };
		for (int i = 0; i < 4; i++) {
			play.put(planks[i], 100 + 170 * i, 400);
			play.put(balls[i], 100 + 170 * i, 150);
		}
		play.open();
		play.play();
		float[] lowest = new float[4];
		boolean[] bounced = new boolean[4];
		boolean all = play.until(() -> {
			boolean done = true;
			for (int i = 0; i < 4; i++) {
				float y = Play.cy(play.item(ItemType.valueOf(balls[i])));
				// The largest y seen so far is the lowest point the ball has reached.
				lowest[i] = Math.max(lowest[i], y);
				// A ball counts as bounced once it is more than 2 px above its lowest point; the
				// |= keeps that set, and done holds only when all four have bounced.
				done &= bounced[i] |= y < lowest[i] - 2;
			}
			return done;
		}, 10000);
		assertTrue(Arrays.toString(lowest), all);
		for (int i = 0; i < 4; i++) {
			// turned back at the plank's top, not in it (one 30 Hz step moves a ball up to 12 px)
			ItemSprite plank = play.item(ItemType.valueOf(planks[i]), i == 3 ? 1 : 0);
			// Resting height is the plank's centre less half its height and half the ball's
			// height; a basketball on steel at y 400 gives 400 - 16 - 24 = 360.
			float resting = Play.cy(plank) - plank.getHeightScaled() / 2 - play.item(ItemType.valueOf(balls[i])).getHeightScaled() / 2;
			assertTrue(balls[i] + " turned at " + lowest[i], lowest[i] > resting - 12 && lowest[i] < resting + 1);
		}
	}

	@Test
	public void boxesAndPinFallAndTipOntoAFace() {
		Play play = new Play();
		String[] items = { "woodenBox", "metalBox", "cartonBox", "bowlingPin" };
		// Doubling the 140 px plank to 280 px spans x 260 to 540, under all three boxes at 310,
		// 410 and 510; its top is 420 - 16 = 404.
		play.put("surfaceSteel", 400, 420, 0).scaleX = 2;
		play.put("surfaceSteel", 670, 420);
		for (int i = 0; i < 3; i++) {
			// Starting at 30 degrees, each box lands on a corner and has to tip over onto a face.
			play.put(items[i], 310 + 100 * i, 250, 30);
		}
		play.put("bowlingPin", 670, 366, 25);
		play.open();
		play.play();
		assertTrue(play.until(() -> {
			for (String type : items) {
				ItemSprite item = play.item(ItemType.valueOf(type));
				// off is the angle past the last multiple of 90, so -88 degrees gives off 88 and
				// min(88, 2) = 2, which still counts as flat.
				float off = Math.abs(item.getRotation()) % 90;
				if (Math.min(off, 90 - off) > 2 || Math.abs(item.body.getAngularVelocity()) > 0.01f) {
					return false;
				}
			}
			return true;
		}, 10000));
		for (String type : items) {
			ItemSprite item = play.item(ItemType.valueOf(type));
			// lying on one of its faces on the plank top (y 404)
			float half = Math.abs(Math.sin(Math.toRadians(item.getRotation()))) > 0.5 ? item.getWidthScaled() / 2 : item.getHeightScaled() / 2;
			assertEquals(type, 404 - half, Play.cy(item), 2);
		}
		// The pin must end on its side, not standing up.
		assertEquals(90, Math.abs(play.item(ItemType.bowlingPin).getRotation()), 2);
	}

	@Test
	public void widthButtonsSquashBoxesOnTheirBottomEdge() {
		Play play = new Play();
		play.put("surfaceSteel", 400, 420, 0).scaleX = 2;
		// Play.put locks every item, so these two are unlocked before squash taps them for their
		// width buttons.
		play.put("woodenBox", 300, 300).isLocked = false;
		play.put("cartonBox", 500, 300).isLocked = false;
		play.open();
		// Squashing happens before play(), while the level is still being laid out.
		squash(play, play.item(ItemType.woodenBox), IncWidthButton.class, 1.25f);
		squash(play, play.item(ItemType.cartonBox), DecWidthButton.class, 0.75f);
		play.play();
		for (ItemSprite box : new ItemSprite[] { play.item(ItemType.woodenBox), play.item(ItemType.cartonBox) }) {
			// the body has the squashed size: it comes to rest with that height on the plank top (y 404)
			float resting = 404 - box.getHeightScaled() / 2;
			assertTrue(box.type + " at " + Play.cy(box), play.until(() -> Math.abs(Play.cy(box) - resting) < 1
					&& box.body.getLinearVelocity().len() < 0.01f, 5000));
		}
	}

	@Test
	public void surfacesStayAsPlacedAtTheirRotationAndWidth() {
		Play play = new Play();
		play.put("surfaceSteel", 200, 300, 30).scaleX = 1.5f;
		play.put("surfaceWood", 420, 300, -30).scaleX = 0.5f;
		play.put("surfacePlastic", 620, 300).scaleX = 1.5f;
		play.put("tennis", 200, 200);
		// The narrowed wood plank is 64 px wide; turned -30 degrees its end lies about 28 px from
		// centre, so a ball 45 px out with an 11.4 px radius misses it and falls below y 400.
		play.put("baseball", 420 + 45, 200);
		// The widened plastic plank is 192 px wide and ends at x 716, so the basketball at 700
		// lands on its end; at width 128 it would miss it.
		play.put("basketball", 620 + 80, 200);
		play.open();
		play.play();
		ItemSprite ramp = play.item(ItemType.tennis), past = play.item(ItemType.baseball), end = play.item(ItemType.basketball);
		boolean[] seen = new boolean[2];
		assertTrue(play.until(() -> {
			// rolls down the steel ramp to the right; turns back on the plastic's widened end
			seen[0] |= Play.cx(ramp) > 260 && Play.cy(ramp) < 330;
			seen[1] |= Play.cy(end) < 250 && end.body.getLinearVelocity().y < 0;
			return seen[0] && seen[1] && Play.cy(past) > 400;
		}, 10000));
		// Each row holds the expected centre x, centre y, rotation and scaleX of one plank,
		// checked within 0.01 after the balls have hit them.
		float[][] placed = { { 200, 300, 30, 1.5f }, { 420, 300, -30, 0.5f }, { 620, 300, 0, 1.5f } };
		String[] planks = { "surfaceSteel", "surfaceWood", "surfacePlastic" };
		for (int i = 0; i < 3; i++) {
			ItemSprite plank = play.item(ItemType.valueOf(planks[i]));
			float[] now = { Play.cx(plank), Play.cy(plank), plank.getRotation(), plank.getScaleX() };
			for (int k = 0; k < 4; k++) {
				assertEquals(planks[i] + Arrays.toString(now), placed[i][k], now[k], 0.01f);
			}
		}
	}

	/** Holds the box's width button until the width reaches its limit. */
	private static void squash(Play play, ItemSprite box, Class<?> button, float limit) {
		// The bottom edge before squashing, so the last check can show the box kept it.
		float bottom = Play.cy(box) + box.getHeightScaled() / 2;
		// A down and up at the box centre, given in scene coordinates, is what brings up its
		// radial menu.
		play.touch(android.view.MotionEvent.ACTION_DOWN, Play.cx(box), Play.cy(box));
		play.touch(android.view.MotionEvent.ACTION_UP, Play.cx(box), Play.cy(box));
		Shape shape = play.button(box, button);
		// The button stays held while until polls, because a held width button keeps changing the
		// scale until it reaches its limit.
		play.press(shape);
		assertTrue(play.until(() -> Math.abs(box.getScaleX() - limit) < 0.001f, 5000));
		play.release(shape);
		// Height changes opposite to width: scaleX 1.25 gives scaleY 0.75, and 0.75 gives 1.25.
		assertEquals(2 - box.getScaleX(), box.getScaleY(), 0.001f);
		assertEquals(bottom, Play.cy(box) + box.getHeightScaled() / 2, 0.01f);
	}
}
