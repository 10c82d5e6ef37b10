package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.menus.LevelsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelsListPlayTest {
	@Test
	public void aLevelTappedInTheListIsPlayedToItsEnd() throws Exception {
		Device.landscape();
		Device.media();
		LevelDatabaseHelper db = Levels.store(3, Levels.WIN);
		db.unlockLevel(2); // unlocks level 3
		assertFalse(db.getLevelInfo(3).complete);
		LevelsList list = Device.launch(LevelsList.class, new Intent(RuntimeEnvironment.getApplication(), LevelsList.class));
		ListView rows = Levels.view(list, ListView.class);
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, rows.getAdapter().getItemId(2));
		Intent started = Device.nextStarted(5000);
		assertEquals(3, started.getIntExtra("NUMBER", 0));

		Level level = Levels.loaded((Level) Device.follow(started), 3);
		Device.dialog().cancel();
		Levels.play(level);
		Levels.await("Level complete");
		assertTrue(db.getLevelInfo(3).complete);
		assertTrue(db.getLevelInfo(4).unlocked);
	}
}
