/*
 * Robolectric tests of the radial menu that opens when the player taps an editable item. The menu
 * has five buttons, which rotate, widen, narrow and delete the item. The open helper stores a
 * layout with a carton box and a steel plank at a chosen x, opens level 3 in edit mode and taps
 * the box. Levels.hold keeps a button down until a condition holds or the time runs out. The tests
 * check the 30 degree rotation steps, a widening that keeps the bottom edge, deletion back to the
 * shelf, and changes that stop short of overlapping the plank.
 */
package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.radialmenu.MovableShape;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadialMenuTest {
	@Before
	public void device() {
		Device.landscape();
		Device.media();
	}

	/** A carton box the player may edit, in the middle of the view (on screen at 250, 160), and a steel plank at x. */
	private static Level open(float plankX) {
		Levels.store(3, Levels.xml("Edit", Levels.shelf("woodenBox", 1), Levels.item("cartonBox", false, "", 52, 52, 389, 214),
				Levels.item("surfaceSteel", true, "", 140, 32, plankX, 200)));
		Level level = Levels.edit(3);
		// The tap at 250, 160 is the screen point the comment above gives for the box at scene
		// 389, 214, so the menu opens on the box.
		Device.tap(level, 250, 160);
		return level;
	}

	@Test
	public void theMenuRotatesWithinLimitsAndStepsWidensAndDeletes() {
		Level level = open(600);
		ItemSprite carton = Levels.placed(level, ItemType.cartonBox).get(0);
		Map<String, MovableShape> menu = Levels.menu(level, 5);
		assertEquals("[DecWidthButton, DeleteButton, IncWidthButton, RotateCcwButton, RotateCwButton]", menu.keySet().toString());

		// a held rotate button turns the box at 60 degrees a second up to the next 30 degree step
		Levels.hold(level, menu.get("RotateCwButton"), () -> carton.getRotation() > 30.5, 1500);
		assertEquals(30, carton.getRotation(), 0.5);
		// The first hold reaches 59.5; the second cannot pass 60.5 within its time, and the check
		// after it shows rotation stopped at the 60 degree step.
		Levels.hold(level, menu.get("RotateCwButton"), () -> carton.getRotation() > 59.5, 2000);
		Levels.hold(level, menu.get("RotateCwButton"), () -> carton.getRotation() > 60.5, 1500);
		assertEquals(60, carton.getRotation(), 0.5);
		Levels.hold(level, menu.get("RotateCcwButton"), () -> carton.getRotation() < 30.5, 2000);
		assertEquals(30, carton.getRotation(), 0.5);

		// The bottom edge is y + 52 * (1 + scaleY) / 2. At scaleY 1 that is y + 52, the box
		// height. At scaleY 0.8 it is y + 46.8, so y must grow by 5.2 to keep the same bottom.
		float bottom = carton.getY() + 52 * (1 + carton.getScaleY()) / 2;
		Levels.hold(level, menu.get("IncWidthButton"), () -> carton.getScaleX() > 1.2, 2000);
		assertTrue(carton.getScaleX() <= 1.25f);
		assertEquals(2 - carton.getScaleX(), carton.getScaleY(), 0.001); // squashed, on the same bottom edge
		assertEquals(bottom, carton.getY() + 52 * (1 + carton.getScaleY()) / 2, 0.01);

		// A condition that is already true and a zero time press the delete button once.
		Levels.hold(level, menu.get("DeleteButton"), () -> true, 0);
		assertTrue(Device.waitFor(() -> Levels.placed(level, ItemType.cartonBox).isEmpty(), 5000));
		// The deleted carton box goes onto the shelf with a quantity of 1.
		assertEquals(1, Levels.shelf(level, ItemType.cartonBox).quantity);
	}

	@Test
	public void aChangeThatWouldOverlapIsUndone() {
		Level level = open(445); // 4 pixels right of the carton box
		// The box spans x 389 to 441, so the plank at 445 leaves a gap of 4.
		ItemSprite carton = Levels.placed(level, ItemType.cartonBox).get(0);
		ItemSprite plank = Levels.placed(level, ItemType.surfaceSteel).get(0);
		Map<String, MovableShape> menu = Levels.menu(level, 5);
		// both turn only as far as the box stays clear of the plank
		Levels.hold(level, menu.get("RotateCwButton"), () -> false, 1500);
		assertTrue(carton.getRotation() > 0 && carton.getRotation() < 29);
		assertFalse(carton.isOverlapping(plank) || plank.isOverlapping(carton));
		// The box turns back to about 0 degrees first, so the widening starts from an unrotated
		// box.
		Levels.hold(level, menu.get("RotateCcwButton"), () -> carton.getRotation() < 0.5, 2000);
		Levels.hold(level, menu.get("IncWidthButton"), () -> false, 1500);
		assertTrue(carton.getScaleX() > 1.1 && carton.getScaleX() < 1.2);
		assertFalse(carton.isOverlapping(plank) || plank.isOverlapping(carton));
	}
}
