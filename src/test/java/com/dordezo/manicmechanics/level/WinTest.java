package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WinTest {
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void device() {
		Device.landscape();
		Device.media();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void theGoalMetSavesTheWinAndNextLevelOpensTheNext() throws Exception {
		LevelDatabaseHelper db = Levels.store(3, Levels.WIN);
		Level level = Levels.edit(3);
		Levels.play(level);
		Levels.click(Levels.await("Level complete"), "Next level");

		assertTrue(db.getLevelInfo(3).complete);
		assertTrue(db.getLevelInfo(4).unlocked);
		assertFalse(db.getLevelInfo(5).unlocked);
		assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.level_won
				&& p.getState() != ShadowMediaPlayer.State.IDLE));
		Intent next = Device.nextStarted(5000);
		assertEquals(4, next.getIntExtra("NUMBER", 0));
		assertTrue(Device.waitFor(level::isFinishing, 5000));
	}
}
