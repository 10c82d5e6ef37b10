/*
 * Checks the level editor's camera and shelf controls: zoom buttons, panning by dragging empty
 * space, and shelf scrolling. Each test opens level 3 stored with a one-item shelf entry for each
 * of six types. The hold helper presses a screen point until its condition holds and fails the
 * test after eight seconds.
 */
package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.hud.HudItemSprite;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	private static final float S = Levels.S;
	private Level level;

	@Before
	public void openLevel() {
		Device.landscape();
		Device.media();
		String shelf = "";
		for (String type : new String[] { "woodenBox", "metalBox", "cartonBox", "basketball", "tennis", "bowling" }) {
			shelf += Levels.shelf(type, 1);
		}
		Levels.store(3, Levels.xml("Look", shelf));
		level = Levels.edit(3);
	}

	private void hold(float x, float y, BooleanSupplier until) {
		assertTrue(Levels.hold(level, x, y, until, 8000));
	}

	@Test
	public void zoomButtonsZoomBetweenTheWholeLevelAndThreeTimes() {
		// Button x positions are measured back from the 470-pixel view's right edge, with layout
		// offsets scaled by S.
		float zoomInX = 470 - 37 * S, zoomOutX = 470 - 107 * S, buttonY = 445 * S;
		hold(zoomInX, buttonY, () -> level.camera.getZoomFactor() > 1.5);
		float zoom = level.camera.getZoomFactor();
		Device.waitFor(() -> false, 300);
		assertEquals(zoom, level.camera.getZoomFactor(), 0.05); // stops on release
		hold(zoomInX, buttonY, () -> level.camera.getZoomFactor() == 3);
		// A 320-pixel-high view shows all 480 level rows at zoom 320/480.
		hold(zoomOutX, buttonY, () -> level.camera.getZoomFactor() == 320f / 480);
		assertEquals(240, level.camera.getCenterY(), 0.01); // all 480 rows in view
	}

	@Test
	public void dragOnEmptySpacePansWithinTheLevel() {
		// The camera starts centred at (400, 240), so dragging the view by (-100, -40) moves the
		// centre by (+100, +40).
		Levels.drag(level, 300, 150, 200, 110);
		assertEquals(500, level.camera.getCenterX(), 0.01);
		assertEquals(280, level.camera.getCenterY(), 0.01);
		// The camera stops where the view meets the 800 by 480 level's right and bottom edges,
		// half a view (235, 160) inside them.
		Levels.drag(level, 300, 150, 0, 0);
		assertEquals(800 - 235, level.camera.getCenterX(), 0.01);
		assertEquals(480 - 160, level.camera.getCenterY(), 0.01);
	}

	@Test
	public void theShelfScrollsByDragAndByItsArrows() {
		HudItemSprite first = level.hud.scrollScene.items.get(0);
		float top = first.getY();
		// drag the shelf's background, beside its items
		Levels.drag(level, 8, 200, 8, 150);
		assertEquals(top - 50, first.getY(), 0.01);
		// the lower arrow eases the list on to its end, the upper one back to its start
		hold(64 * S, 447 * S, () -> first.getY() < top - 150);
		hold(64 * S, 32 * S, () -> first.getY() > top);
	}
}
