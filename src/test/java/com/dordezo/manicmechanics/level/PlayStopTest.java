/*
 * A Robolectric test of the play toggle in the level editor. A wooden box is dragged from the
 * shelf into the scene, then a first play saves the layout to the level database and runs physics,
 * and a second play restores the saved layout and stops physics. Between the two it checks that
 * the ad view is visible only while playing and that the HUD scroll scene is locked only while
 * playing.
 */
package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.info.PassiveItemInfo;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.google.ads.AdView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayStopTest {
	@Before
	public void device() {
		Device.landscape();
		Device.media();
	}

	@Test
	public void playSavesTheLayoutAndRunsThePhysicsStopPutsItBack() {
		// the carton box falls past the plank: nothing wins
		LevelDatabaseHelper db = Levels.store(3, Levels.xml("Fall", Levels.shelf("woodenBox", 1),
				Levels.item("cartonBox", true, "isGoalSource", 52, 52, 200, 100),
				Levels.item("surfaceSteel", true, "isGoalDestination", 140, 32, 530, 404)));
		Level level = Levels.edit(3);
		HudItemSprite shelf = Levels.shelf(level, ItemType.woodenBox);
		// Drags from the centre of the shelf item to screen point 250, 100; the saved position
		// read later is 383, 148, so screen and scene numbers differ.
		Levels.drag(level, shelf.getX() + shelf.getWidthScaled() / 2, shelf.getY() + shelf.getHeightScaled() / 2, 250, 100);
		ItemSprite box = Levels.placed(level, ItemType.woodenBox).get(0);
		assertEquals(View.INVISIBLE, Levels.view(level, AdView.class).getVisibility());

		Levels.play(level);
		// A y past 200 shows the box has moved down from its placed 148 under physics.
		assertTrue(Device.waitFor(() -> box.getY() > 200, 5000));
		assertNotNull(box.body);
		assertEquals(View.VISIBLE, Levels.view(level, AdView.class).getVisibility());
		assertTrue(level.hud.scrollScene.locked);
		List<PassiveItemInfo> saved = Levels.saved(db, 3, "woodenBox");
		assertEquals(1, saved.size());
		assertEquals(383, saved.get(0).x, 0.01);
		assertEquals(148, saved.get(0).y, 0.01);

		// A second press of the same toggle stops the machine; the wait needs the box back at 148
		// and the engine running again.
		Levels.play(level);
		assertTrue(Device.waitFor(() -> {
			List<ItemSprite> boxes = Levels.placed(level, ItemType.woodenBox);
			return !boxes.isEmpty() && boxes.get(0).getY() == 148 && level.getEngine().isRunning();
		}, 5000));
		ItemSprite restored = Levels.placed(level, ItemType.woodenBox).get(0);
		assertEquals(383, restored.getX(), 0.01);
		assertEquals(100, Levels.placed(level, ItemType.cartonBox).get(0).getY(), 0.01);
		assertEquals(View.INVISIBLE, Levels.view(level, AdView.class).getVisibility());
		assertFalse(level.hud.scrollScene.locked);
		// A condition that never holds just waits half a second, giving the box time to move if
		// physics were still running.
		Device.waitFor(() -> false, 500);
		assertEquals(148, restored.getY(), 0.01); // no physics while editing
		// One progress message is recorded per load, save and restore, in that order.
		assertEquals("[Loading level…, Saving your machine and starting…, Restoring level…]", Levels.progress().toString());
	}
}
