/*
 * Robolectric tests of the level list. It shows ten rows from the level database. Open levels show
 * their title, icon and completion mark; locked ones show the locked text, text colours and icon.
 * A click starts Level with the level number only for unlocked rows, and a button in the content
 * view finishes the list. copyDatabase lets Splash create the database, pauses it, and clears the
 * activity start it queued, so the tests see only the list's own intents. The second test deletes
 * level 10 from the database file and checks that the list closes itself.
 */
package com.dordezo.manicmechanics.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.R;

import org.anddev.andengine.util.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the level list shows the ten levels from the database and starts the unlocked ones. */
@RunWith(RobolectricTestRunner.class)
public class LevelsListTest {

	/**
	 * Returns the resource id the image's drawable was created from, or 0 with no drawable, so a
	 * missing completion mark compares as 0.
	 */
	private static int image(View row, int id) {
		ImageView image = row.findViewById(id);
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static TextView text(View row, int id) {
		return row.findViewById(id);
	}

	/**
	 * Depth-first search that returns the first Button under root, or null. The instanceof check
	 * in the loop condition ends the loop at once for a view that has no children.
	 */
	private static Button button(View root) {
		if (root instanceof Button) {
			return (Button) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			Button found = button(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The splash copies the database out; the player then leaves it (its engine stops). */
	private static Splash copyDatabase() {
		Device.landscape();
		// setup() takes the splash through create, start and resume before pause(); the cleared
		// start is the one the splash queued.
		Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().pause().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return splash;
	}

	@Test
	public void showsTheTenLevelsAndStartsTheUnlockedOnes() {
		Splash splash = copyDatabase();
		// After this, row 0 shows as complete, row 1 as open without a mark, and rows 2 to 9 as
		// locked.
		new LevelDatabaseHelper(splash).unlockAndCompleteLevel(1);

		LevelsList list = Device.launch(LevelsList.class, new Intent(splash, LevelsList.class));
		assertEquals(View.VISIBLE, list.listView.getVisibility());
		assertEquals(10, list.listView.getAdapter().getCount());
		View done = list.adapter.getView(0, null, list.listView);
		assertEquals("Roll over", text(done, R.id.listTitle).getText().toString());
		assertEquals(R.drawable.icon01, image(done, R.id.list_image));
		assertEquals(R.drawable.complete, image(done, R.id.complete));
		View open = list.adapter.getView(1, null, list.listView);
		assertEquals("Pop", text(open, R.id.listTitle).getText().toString());
		assertEquals(R.drawable.icon02, image(open, R.id.list_image));
		assertEquals(0, image(open, R.id.complete));
		for (int i = 2; i < 10; i++) {
			View locked = list.adapter.getView(i, null, list.listView);
			assertEquals(list.getString(R.string.levelLockedTitle), text(locked, R.id.listTitle).getText().toString());
			// Locked rows use fixed ARGB text colours, one for the title and one for the
			// description.
			assertEquals(0xFF7D7872, text(locked, R.id.listTitle).getCurrentTextColor());
			assertEquals(list.getString(R.string.levelLockedDescription), text(locked, R.id.listDescription).getText().toString());
			assertEquals(0xFF5A5550, text(locked, R.id.listDescription).getCurrentTextColor());
			assertEquals(R.drawable.unlocked, image(locked, R.id.list_image));
		}

		// Row 1 starts Level with NUMBER 2, one more than the row position.
		list.listView.performItemClick(open, 1, 1);
		Intent level = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Level.class.getName(), level.getComponent().getClassName());
		assertEquals(2, level.getIntExtra("NUMBER", 0));
		list.listView.performItemClick(list.adapter.getView(2, null, list.listView), 2, 2);
		// A click on a locked row starts nothing, so there is no next started activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		button(list.findViewById(android.R.id.content)).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void aDatabaseWithoutItsTenLevelsClosesTheList() {
		Splash splash = copyDatabase();
		// Opens the database file the splash wrote on external storage and edits it directly.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtils.getAbsolutePathOnExternalStorage(splash, "levels.db"), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("DELETE FROM levels WHERE number = 10");
		db.close();

		// With nine levels left in the table, the list finishes as soon as it is launched.
		assertTrue(Device.launch(LevelsList.class, new Intent(splash, LevelsList.class)).isFinishing());
	}
}
