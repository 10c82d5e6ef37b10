/*
 * Robolectric tests of level sounds, read from two places: MediaPlayer shadows for the raw button
 * sounds, and the SoundPool shadow for asset sounds such as impacts and the balloon pop. One test
 * builds falling boxes and a balloon under a nail, then checks that volume and rate follow the
 * size of each impact. The other turns the sound setting off in shared preferences and checks that
 * a won level plays nothing. Both close the hint dialog from the info button before pressing play.
 */
package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	/**
	 * The MediaPlayer shadows returned by Device.media() in setup; raw() reads their state.
	 */
	private List<ShadowMediaPlayer> players;

	@Before
	public void device() {
		Device.landscape();
		players = Device.media();
	}

	/** The raw sounds played through MediaPlayer, by resource. */
	private List<Integer> raw() {
		List<Integer> played = new ArrayList<>();
		for (ShadowMediaPlayer player : players) {
			// A player counts only once it has started or completed; players still idle or
			// prepared were never heard.
			if (EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(player.getState())) {
				played.add(player.getSourceResId());
			}
		}
		return played;
	}

	/** A copy of the level's asset sounds played through its SoundPool (Robolectric keeps that list private). */
	private static List<Playback> pool(Level level) {
		// A level without a sound manager reports an empty list instead of failing. The private
		// "playedSounds" field is read by reflection and copied, so later plays do not change a
		// list while it is being checked.
		return level.getEngine().getSoundManager() == null ? new ArrayList<>() : new ArrayList<>(ReflectionHelpers.<List<Playback>>getField(
				Shadow.extract(level.getEngine().getSoundManager().getSoundPool()), "playedSounds"));
	}

	@Test
	public void impactsSoundBySpeedTheBalloonPopsAndButtonsClick() {
		// a wooden box drops 10 pixels, another 180, onto a steel plank; a balloon rises into a nail
		Levels.store(3, Levels.xml("Noise", "", Levels.item("woodenBox", true, "", 64, 64, 530, 330),
				Levels.item("woodenBox", true, "", 64, 64, 600, 150), Levels.item("surfaceSteel", true, "", 140, 32, 530, 404),
				Levels.item("nail", true, "", 24, 24, 200, 100), Levels.item("balloon", true, "", 47.8125f, 60, 212 - 23.90625f, 200)));
		Level level = Levels.edit(3);
		Device.tap(level, Levels.INFO_X, Levels.INFO_Y);
		Levels.await("Here is a hint").cancel();
		Levels.play(level);
		assertTrue(pool(level).toString(), Device.waitFor(() -> pool(level).stream().anyMatch(p -> p.leftVolume < 0.5 && p.rate == 1) // the short drop
				&& pool(level).stream().anyMatch(p -> p.leftVolume > 0.8 && p.rate > 1.05) // the long one
				&& pool(level).stream().anyMatch(p -> p.leftVolume == 1 && p.rate == 1), 5000)); // the pop
		assertTrue(raw().containsAll(List.of(R.raw.button_press, R.raw.button_release, R.raw.play_toggle_press)));
	}

	@Test
	public void withSoundOffTheLevelIsSilent() {
		// The setting is written with commit before the level opens, so the level reads SoundOn as
		// false from the start.
		RuntimeEnvironment.getApplication().getSharedPreferences("ManicMechanicsMainMenu", 0).edit().putBoolean("SoundOn", false).commit();
		LevelDatabaseHelper db = Levels.store(3, Levels.WIN);
		Level level = Levels.edit(3);
		Device.tap(level, Levels.INFO_X, Levels.INFO_Y);
		Levels.await("Here is a hint").cancel();
		Levels.play(level);
		Levels.await("Level complete");
		// Winning still marks the level complete in the database although nothing plays.
		assertTrue(db.getLevelInfo(3).complete);
		assertEquals("[]", raw().toString());
		assertEquals("[]", pool(level).toString());
	}
}
