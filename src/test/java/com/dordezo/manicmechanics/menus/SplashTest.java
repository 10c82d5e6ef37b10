/*
 * Starts the Splash activity under Robolectric through the Device helpers, then checks the level
 * database it leaves on external storage and the "LastVersion" preference it stores. Each call to
 * start launches a new Splash on the same storage, so a later start in one test sees the rows,
 * free pages and preference left by the earlier ones. The database is closed before each further
 * start. The last two tests make the database unusable and check which numbered dialog appears,
 * and that its positive button finishes the splash.
 */
package com.dordezo.manicmechanics.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.R;

import java.io.File;
import java.nio.file.Files;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 1 and 2: the splash syncs the level database with external storage, or tells why it cannot. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private static Splash start() {
		// Each call launches a new activity, so a second call repeats the whole startup sync
		// rather than resuming the first one.
		return Device.launch(Splash.class, new Intent(Intent.ACTION_MAIN));
	}

	private static SQLiteDatabase database() {
		// Resolves levels.db on external storage with the engine's FileUtils, the same file the
		// splash fills; opened read-write so tests can alter rows between starts.
		return SQLiteDatabase.openDatabase(FileUtils.getAbsolutePathOnExternalStorage(RuntimeEnvironment.getApplication(),
				"levels.db"), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private static String value(SQLiteDatabase db, String sql) {
		return DatabaseUtils.stringForQuery(db, sql, null);
	}

	private static int versionCode() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
	}

	private static int lastVersion() {
		// -1 is the default when no version has been stored yet.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ManicMechanicsMainMenu", 0).getInt("LastVersion", -1);
	}

	@Test
	public void firstStartShowsTheLogoCopiesTheLevelsAndOpensAESplash() throws Exception {
		Device.landscape();
		Splash splash = start();

		Sprite logo = (Sprite) splash.getEngine().getScene().getTopLayer().getEntity(0);
		// The logo must span the camera's full width exactly, with zero tolerance.
		assertEquals(splash.getEngine().getCamera().getWidth(), logo.getWidth(), 0f);
		SQLiteDatabase db = database();
		assertEquals("10", value(db, "SELECT COUNT(*) FROM levels WHERE number < 1000"));
		// Each of the ten campaign levels needs a copy numbered 1000 higher with identical
		// infoXml; for example, level 3 pairs with 1003.
		assertEquals("10", value(db, "SELECT COUNT(*) FROM levels a JOIN levels b ON b.number = a.number + 1000 AND b.infoXml = a.infoXml"));
		db.close();
		assertEquals(versionCode(), lastVersion());

		// The splash moves on to AESplash by itself, with no input, and then finishes.
		Intent next = Device.nextStarted(10000);
		assertEquals(AESplash.class.getName(), next.getComponent().getClassName());
		assertTrue(Device.waitFor(splash::isFinishing, 5000));
	}

	@Test
	public void laterStartsCleanUpCompactAndMergeANewerVersion() throws Exception {
		Device.landscape();
		start();
		SQLiteDatabase db = database();
		// two custom levels after the campaign's copies, one still untitled
		db.execSQL("INSERT INTO levels (number, title, description) VALUES (?, ?, ?)", new Object[] { 1011, "Untitled Level", "No description.\nCreated by: Me." });
		db.execSQL("INSERT INTO levels (number, title, description) VALUES (?, ?, ?)", new Object[] { 1012, "My machine", "No description.\nCreated by: Me." });
		// Filling and dropping a 100000-byte blob table leaves free pages behind, so
		// freelist_count is nonzero until the file is compacted.
		db.execSQL("CREATE TABLE scratch (data BLOB)");
		db.execSQL("INSERT INTO scratch VALUES (zeroblob(100000))");
		db.execSQL("DROP TABLE scratch");
		assertFalse("0".equals(value(db, "PRAGMA freelist_count")));
		db.close();

		start();
		db = database();
		// The second start removes level 1011, whose title is still "Untitled Level", keeps the
		// renamed 1012, and compacts the file to zero free pages.
		assertEquals("My machine", value(db, "SELECT group_concat(title) FROM levels WHERE number > 1010"));
		assertEquals("0", value(db, "PRAGMA freelist_count"));

		// The player finished levels 5 and 8; level 3 is an older version, level 5 too.
		db.execSQL("UPDATE levels SET version = 0, title = 'Old' WHERE number = 3");
		db.execSQL("UPDATE levels SET version = 0, title = 'Done', complete = 1 WHERE number = 5");
		db.execSQL("UPDATE levels SET complete = 1 WHERE number = 8");
		db.close();
		// Storing one less than the current version code makes the next start treat this as an
		// upgrade and merge in the campaign levels.
		RuntimeEnvironment.getApplication().getSharedPreferences("ManicMechanicsMainMenu", 0).edit()
				.putInt("LastVersion", versionCode() - 1).commit();

		start();
		db = database();
		// The outdated level 3 is replaced by its campaign copy. Level 5 is also version 0 but
		// keeps its title because it is complete. Completing level 8 unlocks level 9, and the
		// campaign rows stay at ten.
		assertEquals("Bounce", value(db, "SELECT title FROM levels WHERE number = 3"));
		assertEquals("Done", value(db, "SELECT title FROM levels WHERE number = 5"));
		assertEquals("1", value(db, "SELECT unlocked FROM levels WHERE number = 9"));
		assertEquals("10", value(db, "SELECT COUNT(*) FROM levels WHERE number < 1000"));
		db.close();
		assertEquals(versionCode(), lastVersion());
	}

	@Test
	public void withoutStorageTheQuitDialogClosesTheSplash() {
		Device.landscape();
		// With storage reported as unmounted, the splash cannot reach levels.db at all.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Splash splash = start();

		Device.idle();
		// Dialog 1 asks the quit question. Dialog 2, below, is used when the copy itself fails.
		AlertDialog dialog = (AlertDialog) shadowOf(splash).getDialogById(1);
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.quit_dialog_question),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aCopyThatKeepsFailingShowsTheFinishDialog() throws Exception {
		Device.landscape();
		// The target on the card cannot be created: its name leads into a folder that is not there.
		File target = new File(FileUtils.getAbsolutePathOnExternalStorage(RuntimeEnvironment.getApplication(), "levels.db"));
		target.getParentFile().mkdirs();
		Files.createSymbolicLink(target.toPath(), new File(Environment.getExternalStorageDirectory(), "gone/levels.db").toPath());
		Splash splash = start();

		Device.idle();
		// Here storage is mounted but every attempt to create the target fails, so the finish
		// question is shown instead of the quit one.
		AlertDialog dialog = (AlertDialog) shadowOf(splash).getDialogById(2);
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.finish_dialog_question),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertTrue(splash.isFinishing());
	}
}
