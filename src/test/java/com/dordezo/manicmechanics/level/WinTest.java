/*
 * Robolectric tests of winning a level and of each choice the level complete dialog offers. Those
 * choices are next level, resume, the solution picture, and dismiss with restart, edit or cancel.
 * Further tests cover a goal point in place of a goal destination and the last level's thanks.
 * Each test stores a layout, opens the level and presses play; the dialog shows once the goal is
 * met, and the database marks the level complete. The editing helper waits until the level is back
 * in edit mode, with the carton box at its layout height, before the test goes on.
 */
package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.menus.LevelsList;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WinTest {
	/**
	 * Shadows from Device.media() in setup, used to check that the level won sound was played.
	 */
	private List<ShadowMediaPlayer> players;

	@Before
	public void device() {
		Device.landscape();
		players = Device.media();
	}

	/** The carton box of the level, once the level is back to editing with it where the layout puts it. */
	private static ItemSprite editing(Level level, float cartonY) {
		// Back to editing needs a carton box at exactly cartonY, a running engine, and two
		// entities on scene layer 4, the count LoadTest reads as the goal marks. A timeout throws
		// with the level's described state.
		if (!Device.waitFor(() -> {
			List<ItemSprite> boxes = Levels.placed(level, ItemType.cartonBox);
			return !boxes.isEmpty() && boxes.get(0).getY() == cartonY && level.getEngine().isRunning()
					&& level.getEngine().getScene().getLayer(4).getEntityCount() == 2;
		}, 5000)) {
			throw new AssertionError("not back to editing: " + Device.describe(level));
		}
		return Levels.placed(level, ItemType.cartonBox).get(0);
	}

	@Test
	public void aLevelTappedInTheListIsWonAndNextLevelOpensTheNext() throws Exception {
		LevelDatabaseHelper db = Levels.store(3, Levels.WIN);
		db.unlockLevel(2); // unlocks level 3
		assertFalse(db.getLevelInfo(3).complete);
		LevelsList list = Device.launch(LevelsList.class, new Intent(RuntimeEnvironment.getApplication(), LevelsList.class));
		ListView rows = Levels.view(list, ListView.class);
		// Row position 2 is level 3; clicking it starts a Level activity with NUMBER 3.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, rows.getAdapter().getItemId(2));
		Intent started = Device.nextStarted(5000);
		assertEquals(3, started.getIntExtra("NUMBER", 0));

		Level level = Levels.loaded((Level) Device.follow(started), 3);
		// The details dialog shown on load is closed before playing.
		Device.dialog().cancel();
		Levels.play(level);
		Levels.click(Levels.await("Level complete"), "Next level");
		assertTrue(db.getLevelInfo(3).complete);
		// Winning level 3 unlocks level 4 but not level 5.
		assertTrue(db.getLevelInfo(4).unlocked);
		assertFalse(db.getLevelInfo(5).unlocked);
		// The level won player has left the idle state, so it was prepared or played.
		assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.level_won && p.getState() != ShadowMediaPlayer.State.IDLE));
		assertEquals(4, Device.nextStarted(5000).getIntExtra("NUMBER", 0));
		assertTrue(Device.waitFor(level::isFinishing, 5000));
	}

	@Test
	public void resumeGoesBackToEditingAndTheSolutionButtonOffersThePicture() {
		Levels.store(3, Levels.WIN);
		Level level = Levels.edit(3);
		Levels.play(level);
		Levels.click(Levels.await("Level complete"), "Resume");
		// Resume returns to editing with the carton box back at its layout height of 300.
		editing(level, 300);
		assertFalse(level.hud.controls.editButton.isToggled());

		Levels.play(level);
		Levels.click(Levels.await("Level complete"), "Show level solution");
		Levels.click(Levels.await("Show picture"), "Show picture");
		// The picture choice starts an intent whose data is the level 3 solution picture address.
		assertEquals("http://files.example/solutions/3.jpg", Device.nextStarted(5000).getDataString());
	}

	@Test
	public void dismissOffersRestartEditOrBackToTheLevelComplete() {
		// the carton box falls for a second before it lands
		LevelDatabaseHelper db = Levels.store(3, Levels.xml("Drop", "", Levels.item("cartonBox", true, "isGoalSource", 52, 52, 574, 40),
				Levels.item("surfaceSteel", true, "isGoalDestination", 140, 32, 530, 404)));
		Level level = Levels.edit(3);
		Levels.play(level);
		Levels.click(Levels.await("Level complete"), "Dismiss");
		// Cancel on "What next?" goes back to the level complete dialog, which is why Dismiss is
		// pressed again.
		Levels.click(Levels.await("What next?"), "Cancel");
		Levels.click(Levels.await("Level complete"), "Dismiss");
		Levels.click(Levels.await("What next?"), "Edit");
		ItemSprite carton = editing(level, 40);
		assertFalse(level.hud.controls.editButton.isToggled());

		Levels.play(level);
		Levels.click(Levels.await("Level complete"), "Dismiss");
		Levels.click(Levels.await("What next?"), "Restart");
		// the machine runs again; the play toggle then stops it and puts the layout back
		assertTrue(Device.waitFor(() -> Levels.placed(level, ItemType.cartonBox).stream().anyMatch(c -> c.getY() == 40), 5000));
		assertTrue(Device.waitFor(() -> Levels.placed(level, ItemType.cartonBox).stream().anyMatch(c -> c.getY() > 60), 5000));
		Levels.play(level);
		editing(level, 40);
		// The saved layout keeps the carton box at its layout height of 40, not where it fell.
		assertEquals(40, Levels.saved(db, 3, "cartonBox").get(0).y, 0.01);
	}

	@Test
	public void aGoalSourceReachingItsGoalPointWins() {
		// Levels.target adds a goal point at 630, 300 to a layout with no goal destination. The
		// carton box at x 604 with width 52 has its centre at 630, right above that point.
		LevelDatabaseHelper db = Levels.store(3, Levels.target(Levels.xml("Point", "",
				Levels.item("cartonBox", true, "isGoalSource", 52, 52, 604, 100)), 630, 300));
		Levels.play(Levels.edit(3));
		Levels.await("Level complete");
		assertTrue(db.getLevelInfo(3).complete);
	}

	@Test
	public void theLastLevelThanksThePlayer() {
		// With level 10 won, the dialog offers Resume and Dismiss but no Next level.
		LevelDatabaseHelper db = Levels.store(10, Levels.WIN);
		Level level = Levels.edit(10);
		Levels.play(level);
		String texts = Levels.texts(Levels.await("Thanks for playing!"));
		assertTrue(texts, texts.contains("|Resume") && texts.contains("|Dismiss") && !texts.contains("Next level"));
		assertTrue(db.getLevelInfo(10).complete);
	}
}
