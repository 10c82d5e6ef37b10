package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
	private Level level;

	@Before
	public void openLevel() {
		Device.landscape();
		Device.media();
		// Level 3 holds the WIN layout: a carton box above a steel plank, with two wooden boxes on
		// the shelf.
		Levels.store(3, Levels.WIN);
		level = Levels.edit(3);
	}

	@Test
	public void shelfItemsArePlacedMovedAndReturned() {
		// The camera shows the scene from (165, 80) at zoom 1.
		HudItemSprite shelf = Levels.shelf(level, ItemType.woodenBox);
		// The shelf entry's centre, in screen coordinates.
		float shelfX = shelf.getX() + shelf.getWidthScaled() / 2, shelfY = shelf.getY() + shelf.getHeightScaled() / 2;
		Levels.drag(level, shelfX, shelfY, 250, 100);
		assertEquals(1, Levels.placed(level, ItemType.woodenBox).size());
		ItemSprite box = Levels.placed(level, ItemType.woodenBox).get(0);
		// Screen (250, 100) is scene (415, 180). The box is 64 by 64, so its top-left is (415 −
		// 32, 180 − 32) = (383, 148).
		assertEquals(383, box.getX(), 0.01);
		assertEquals(148, box.getY(), 0.01);
		assertEquals(1, shelf.quantity);

		// select, then drag the selected item
		Device.tap(level, 250, 100);
		Levels.settle(level);
		Levels.drag(level, 250, 100, 250, 200);
		// At zoom 1, the 100 px screen drag moves the box 100 px: 148 to 248.
		assertEquals(248, box.getY(), 0.01);

		// dropped onto the carton box: back where it came from
		Levels.drag(level, 250, 200, 430, 240);
		assertEquals(383, box.getX(), 0.01);
		assertEquals(248, box.getY(), 0.01);

		// a second box from the shelf dropped onto the carton goes back to the shelf
		Levels.drag(level, shelfX, shelfY, 430, 240);
		assertEquals(1, Levels.placed(level, ItemType.woodenBox).size());
		assertEquals(1, shelf.quantity);

		// the placed box dragged back onto the shelf
		Levels.drag(level, 250, 200, shelfX, shelfY);
		assertTrue(Levels.placed(level, ItemType.woodenBox).isEmpty());
		assertEquals(2, shelf.quantity);
	}

	@Test
	public void designerLockedItemsIgnoreTouches() {
		// The carton is placed locked in WIN.
		ItemSprite carton = Levels.placed(level, ItemType.cartonBox).get(0);
		Vector2 at = Levels.onScreen(level, carton);
		Device.tap(level, at.x, at.y);
		Levels.settle(level);
		Levels.drag(level, at.x, at.y, at.x - 150, at.y - 150);
		Device.waitFor(() -> false, 1000);
		// Unmoved: still at its placed top-left.
		assertEquals(574, carton.getX(), 0.01);
		assertEquals(300, carton.getY(), 0.01);
		assertEquals(2, level.getEngine().getScene().getLayer(4).getEntityCount()); // only the goal markers, no halo
	}
}
