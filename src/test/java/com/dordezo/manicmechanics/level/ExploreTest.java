package com.dordezo.manicmechanics.level;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		Device.landscape();
		Device.media();
		Levels.store(3, Levels.xml("Drop", "", Levels.item("woodenBox", true, "", 64, 64, 530, 330),
				Levels.item("woodenBox", true, "", 64, 64, 600, 150),
				Levels.item("surfaceSteel", true, "", 140, 32, 530, 404)));
		Level level = Levels.edit(3);
		Levels.play(level);
		Device.waitFor(() -> false, 2000);
		Object shadow = Shadow.extract(level.getEngine().getSoundManager().getSoundPool());
		System.out.println("PLAYED " + ReflectionHelpers.getField(shadow, "playedSounds"));
	}
}
