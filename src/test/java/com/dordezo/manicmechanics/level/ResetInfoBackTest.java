/*
 * Robolectric tests of three level controls. The reset button asks for confirmation and then
 * reloads the bundled layout. The info button shows the level details with a hint and a picture
 * option. The back key asks before it leaves the level. Taps use the fixed screen points that
 * Levels defines for each button.
 */
package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.sprites.ItemType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetInfoBackTest {
	@Before
	public void device() {
		Device.landscape();
		Device.media();
	}

	@Test
	public void resetAsksThenPutsBackTheDesignersLayout() {
		// Level 4 is first stored with the Levels.WIN layout, so the reset has to replace it with
		// the bundled layout checked below.
		Levels.store(4, Levels.WIN);
		Level level = Levels.edit(4);
		Device.tap(level, Levels.RESET_X, Levels.RESET_Y);
		Levels.click(Levels.await("Reset this level to its original layout?"), "Reset");
		// the bundled level 4: a carton box on a wooden plank between two steel planks
		assertTrue(Device.waitFor(() -> Levels.placed(level, ItemType.surfaceWood).size() == 1
				&& Levels.placed(level, ItemType.cartonBox).size() == 1 && Levels.placed(level, ItemType.cartonBox).get(0).getX() == 334, 5000));
		assertEquals(198, Levels.placed(level, ItemType.cartonBox).get(0).getY(), 0.01);
		// After the reset the shelf holds one metal box.
		assertEquals(1, Levels.shelf(level, ItemType.metalBox).quantity);
	}

	@Test
	public void infoShowsTheDetailsHintAndPictureBackAsksToLeave() {
		Levels.store(3, Levels.WIN);
		Level level = Levels.edit(3);
		Device.tap(level, Levels.INFO_X, Levels.INFO_Y);
		String info = Levels.texts(Levels.await("Here is a hint"));
		assertTrue(info, info.contains("|3. Drop") && info.contains("|About Drop") && info.contains("|Show picture"));
		Device.dialog().cancel();

		level.onBackPressed();
		// Cancel keeps the activity open. The second back press with OK finishes it, which may
		// happen after a delay, hence the wait.
		Levels.click(Levels.await("Leave this level and go back to the level list?"), "Cancel");
		assertFalse(level.isFinishing());
		level.onBackPressed();
		Levels.click(Levels.await("Leave this level and go back to the level list?"), "OK");
		assertTrue(Device.waitFor(level::isFinishing, 5000));
	}
}
