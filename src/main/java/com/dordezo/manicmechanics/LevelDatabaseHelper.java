/*
 * Keeps the game's levels in a SQLite file on external storage rather than in the helper's own
 * database. On first launch the packaged database is copied out and every level is duplicated at
 * number plus 1000 as a custom copy. Later launches delete blank custom levels and vacuum the
 * file. When the installed versionCode is newer than the one saved in preferences, a fresh copy of
 * the bundle is merged in by _id. Each query method opens the external file if needed, runs its
 * statements and calls close(), so no connection stays open between calls. The temp database
 * exists only during that merge, and the insert and update tasks read infoXml from it.
 */
package com.dordezo.manicmechanics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.dordezo.manicmechanics.info.LevelListingInfo;
import com.dordezo.manicmechanics.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.FileUtils;

public final class LevelDatabaseHelper extends SQLiteOpenHelper {
	private static String DB_FILE_NAME;
	private static String tempDatabaseName;
	
	static {
		// The same name is used for the packaged source, the external target and the helper's own
		// database; the temp name prefixes it, giving temp-levels.db.
		DB_FILE_NAME = "levels.db";
		tempDatabaseName = "temp-" + DB_FILE_NAME;
	}
	
	/**
	 * Handle on the temp copy of the packaged database, open only while a merge reads from it.
	 */
	private SQLiteDatabase tempDatabase;
	/**
	 * Handle on the external-storage file opened directly by openDatabase, separate from the
	 * database that SQLiteOpenHelper manages.
	 */
	private SQLiteDatabase database;
	/**
	 * Used only by ensureDatabaseAsync to run the copy in the background; the one-argument
	 * constructor leaves it null.
	 */
	private Level level;
	private Activity activity;
	
	public LevelDatabaseHelper(final Activity activity, final Level level) {
		super(activity, DB_FILE_NAME, null, 1);
		this.activity = activity;
		this.level = level;
	}
	
	public LevelDatabaseHelper(final Activity activity) {
		
		super(activity, DB_FILE_NAME, null, 1);
		this.activity = activity;
		this.level = null;
	}
	
	/**
	 * Creates no schema: the levels table comes from the copied packaged file, not from the
	 * helper's own database.
	 */
	public final void onCreate(final SQLiteDatabase db) {
	}
	
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS TABLE_NAME");
	}
	
	/**
	 * Makes sure the external database exists and is up to date. Returns false after showing
	 * dialog 1 or 2 when storage can't be read, written or copied to, and true once the file was
	 * found or copied. Other storage errors are retried every 50 ms and rethrown after the
	 * eleventh failure.
	 */
	public final boolean syncWithExternalStorage() {
		boolean firstRun = false;
		boolean setOk = false;

		int retries = 0;

		// Null means the check has not yet succeeded; the loop repeats until it yields true or
		// false.
		Boolean fileExists = null;

		while (fileExists == null) {
			try {
				fileExists = FileUtils.isFileExistingOnExternalStorage(activity, DB_FILE_NAME);
			} catch (IllegalStateException e) {
				if ("External Storage is not readable.".equals(e.getMessage())) {
					activity.showDialog(1);
					return firstRun;
				} else {
					if("External Storage is not writeable while creating a new file.".equals(e.getMessage())) {
						// at this point we don't know whether file exists or not
						activity.showDialog(1);
						return firstRun;
					}
					// The counter is raised before the test, so the check runs up to 11 times
					// before the exception escapes.
					if(++retries > 10) {
						throw e;
					}
					try {
						// sleep and retry
						Thread.sleep(50);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				}
			}
		}

		// First launch on this storage: the packaged database is copied out, and each kind of
		// failure is retried the same way as above.
		if (!fileExists) {
			setOk = false;
			retries = 0;
			while (!setOk) {
				try {
					copyDatabaseToExternal();
					setOk = true;
					// Records the current versionCode so that the next launch does not treat this
					// fresh copy as outdated and merge it again.
					saveLastVersion();
				} catch (IllegalStateException e) {
					if ("External Storage is not writeable.".equals(e.getMessage())) {
						activity.showDialog(1);
						return firstRun;
					} else if("External Storage is not writeable while creating a new file.".equals(e.getMessage())) {
						// this shouldn't really happen here, we ensure that the file doesn't exist first...
						activity.showDialog(1);
						return firstRun;
					} else {
						if(++retries > 10) {
							throw e;
						}
						try {
							// sleep and retry
							Thread.sleep(50);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}
				} catch (FileNotFoundException e) {
					// A missing source is retried; after the eleventh failure dialog 2 is shown
					// instead of an exception being thrown.
					if(++retries > 10) {
						activity.showDialog(2);
						return firstRun;
					}
					try {
						// sleep and retry
						Thread.sleep(50);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				}
				catch (IOException e) {
					// Other I/O failures are wrapped in an unchecked exception after the eleventh
					// attempt.
					if(++retries > 10) {
						throw new RuntimeException(e);
					}
					try {
						// sleep and retry
						Thread.sleep(50);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				}
			}
		}

		else {
			// clean up untitled custom levels without a description
			try {
				// Each maintenance step opens the database itself and sits in its own try, so a
				// failure in one is ignored and does not skip the next.
				if (database == null || !database.isOpen()) {
					openDatabase();
				}

				// Matches only rows whose title and description equal these exact strings, newline
				// included; a custom copy with any edited field is kept.
				database.delete("levels", "title = '" + "Untitled Level"
						+ "' AND " + "description" + " = '"
						+ "No description.\n" + "Created by: Me." + "'", null);
				close();
			} catch(Exception e) {
			} 

			// attempt to compact the database
			try {
				if(database == null || !database.isOpen()) {
					openDatabase();
				}
				
				// VACUUM rebuilds the file to reclaim the space freed by the delete above.
				database.execSQL("VACUUM");
				close();
			}
			catch(Exception e) {
			}
			
			// check database version, see if we need to update it
			try {
				// When the import fails the version is not saved, so the next launch tries the
				// merge again.
				if(!isCurrentVersion()) {
					if(importTempDatabase()) {
						saveLastVersion();
					}
					else {
						// didn't import :(
						Toast.makeText(activity, R.string.error_update, Toast.LENGTH_LONG).show();
					}
				}
			}
			catch(Exception e) {
			}
		}

		// Reached both after a successful copy and after the maintenance path, whose errors are
		// all swallowed.
		return true;
	}
	
	/**
	 * Calls back at once on the calling thread when the external file exists. Otherwise it runs
	 * the copy through level.doAsync and calls back when that finishes, so level must be set on
	 * this path.
	 */
	public final void ensureDatabaseAsync(Callback databaseEnsuredCallback) {
		Callback callback = new VoidCallbackAdapter(this, databaseEnsuredCallback);
		
		boolean fileExists = FileUtils.isFileExistingOnExternalStorage(activity, DB_FILE_NAME);
		if(fileExists) {
			callback.onCallback(null);
		}
		else {
			level.doAsync(-1, R.string.cancel_database_copy, new DatabaseCopyTask(this), callback);
		}
	}
	
	/**
	 * Copies the packaged database to external storage and then appends a +1000 copy of every row.
	 * getReadableDatabase first opens the helper's own database, and close() shuts it again before
	 * the external file is opened directly. The INSERT is tried up to 10 times, 50 ms apart, and
	 * is wrapped in a RuntimeException after the tenth failure; the initial file copy is not
	 * retried here.
	 */
	protected final void copyDatabaseToExternal() throws IOException {
            getReadableDatabase();
        
            FileUtils.ensureDirectoriesExistOnExternalStorage(activity, "/");
            FileUtils.copyToExternalStorage(activity, DB_FILE_NAME, DB_FILE_NAME);
            
            close();
            
            try {
            	Thread.sleep(100L);
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
            
            // copy every level with its number offset by 1000 so that custom levels
            // always go after the main campaign levels in the same table
            int retries = 10;
            while(retries > 0) {
            	try {
            		if (database == null || !database.isOpen()) {
		    		openDatabase();
				}
		    		
		    		// Omitting _id lets the database assign ids to the copies, while unlocked and
		    		// complete carry over. LOWER turns number into text, so rows are selected in
		    		// text order, putting 10 before 2.
		    		database.execSQL("INSERT INTO levels (number, title, description, unlocked, complete, version, infoXml) SELECT levels.number+1000, levels.title, levels.description, levels.unlocked, levels.complete, levels.version, levels.infoXml FROM levels ORDER BY LOWER (levels.number) ASC");
        		
        		close();
        		break;
            	}
            	catch(Exception e) {
            		retries--;
            		try {
            			Thread.sleep(50L);
            		} catch (InterruptedException ie) {
            			ie.printStackTrace();
            		}
            		
            		if(retries == 0) {
            			throw new RuntimeException(e);
            		}
            	}
            }
	}
	
	/**
	 * Deletes the temp copy from external storage; it is called from the finally block of
	 * importTempDatabase.
	 */
	private void deleteTempDatabase() {
		String databasePath = FileUtils.getAbsolutePathOnExternalStorage(activity, tempDatabaseName);
		final File database = new File(databasePath);
		FileUtils.deleteDirectory(database);
	}
	
	/**
	 * Opens the external file by absolute path in read-write mode and keeps it in database, where
	 * close() finds it; opening throws if the file can't be opened.
	 */
	private void openDatabase() {    
		final String databasePath = FileUtils.getAbsolutePathOnExternalStorage(activity, DB_FILE_NAME);
		database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	private void openTempDatabase() {
		final String databasePath = FileUtils.getAbsolutePathOnExternalStorage(activity, tempDatabaseName);
		tempDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	/**
	 * Closes the directly opened external database as well as the helper's own one; each method
	 * that opens database ends with this call.
	 */
	@Override
	public synchronized void close() {
		if(database != null) {
			database.close();
		}
		
		super.close();
	}
	
	/**
	 * Same pattern for the temp handle; it also closes the helper's own database.
	 */
	private synchronized void closeTempDatabase() {
		if(tempDatabase != null) {
			tempDatabase.close();
		}
		
		super.close();
	}

	
	/**
	 * Merges a fresh copy of the packaged database into the external one. Returns true when the
	 * merge ran and false on any exception. In both cases the finally block closes and deletes the
	 * temp file, and this must come after the merge because the queued tasks read infoXml from
	 * that file.
	 */
	private boolean importTempDatabase() {		
		try {
            getReadableDatabase();
            
            // copy the packaged database to a temp file on the sdcard
            try {
            	FileUtils.ensureDirectoriesExistOnExternalStorage(activity, "/");
				FileUtils.copyToExternalStorage(activity, DB_FILE_NAME, tempDatabaseName);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// load the levels of both databases
			closeTempDatabase();
			
			// Includes the +1000 custom copies, so their ids take part in the match too.
			final ArrayList<LevelListingInfo> currentLevels = getAllLevels(true);
			
			ArrayList<LevelListingInfo> bundledLevels;
	    	
	        if(tempDatabase == null || !tempDatabase.isOpen()) {
				openTempDatabase();
			}
	        
	        String[] queryColumns = new String[] { "title", "description", "unlocked", "complete", "_id", "version", "number" };
	        Cursor levels =
	        	tempDatabase.query("levels", queryColumns, null, null, null, null, "number");
	
	        bundledLevels = new ArrayList<LevelListingInfo>();
	        
	        while (levels.moveToNext()) {
	                String title = levels.getString(0);
	                String description = levels.getString(1);
	                Boolean unlocked = levels.getInt(2) != 0;
	                Boolean complete = levels.getInt(3) != 0;
	                int id = levels.getInt(4);
	                int version = levels.getInt(5);
	                int number = levels.getInt(6);
	               
	                bundledLevels.add(new LevelListingInfo(title, description, number, unlocked, complete, id, version));
	        }
	        levels.close();
			
	        closeTempDatabase();
			
			// compare the bundled levels against the current levels
			mergeLevelLists(currentLevels, bundledLevels);
			
			return true;
		}
		catch(Exception e) {
			return false;
		}
		finally {
			if(tempDatabase != null && tempDatabase.isOpen()) {
				closeTempDatabase();
			}
			
			deleteTempDatabase();
		}
	}
	
	/**
	 * Matches bundled levels to current ones by _id with a linear scan and queues the writes. A
	 * matched level is rewritten only when the bundled version is higher and the player hasn't
	 * completed it, and it keeps its _id. An unmatched level is inserted with its bundled _id and
	 * number. Both cases add a copy at number plus 1000. For example, bundled id 12 at version 3
	 * against current id 12 at version 2, not complete, gives one update and one copy.
	 */
	private void mergeLevelLists(final ArrayList<LevelListingInfo> currentLevels, final ArrayList<LevelListingInfo> bundledLevels) {
		int levelsUpdated = 0;
		
		ArrayList<Runnable> copyInsertTasks = new ArrayList<Runnable>();
		ArrayList<InsertNewLevelTask> insertTasks = new ArrayList<InsertNewLevelTask>();
		ArrayList<UpdateExistingLevelTask> updateTasks = new ArrayList<UpdateExistingLevelTask>();
		
		for(int i=0; i<bundledLevels.size(); i++) {
			final LevelListingInfo bundledLevel = bundledLevels.get(i);
			
			LevelListingInfo comparableLevel = null;
			
			// find if we have the same level id in current levels
			for(int j=0; j<currentLevels.size(); j++) {
				if(currentLevels.get(j).id == bundledLevel.id) {
					comparableLevel = currentLevels.get(j);
					break;
				}
			}
			
			// same id exists, compare version and copy if newer
			if(comparableLevel != null) {
				// Removing the match shortens later scans; currentLevels is not read again after
				// the loop.
				currentLevels.remove(comparableLevel);

				// overwrite only if not complete
				if(bundledLevel.version > comparableLevel.version && !comparableLevel.complete) {
					// note: we need to replace by the same id hence the id is kept here
					updateTasks.add(new UpdateExistingLevelTask(this, bundledLevel));
					copyInsertTasks.add(new InsertUpdatedCopyTask(this, bundledLevel));
					levelsUpdated++;
				}
			}
			// need to add as new level
			else {
				// new level with specific id
				insertTasks.add(new InsertNewLevelTask(this, bundledLevel));
				// always add a copy
				copyInsertTasks.add(new InsertCopyTask(this, bundledLevel));
				levelsUpdated++;
			}
		}
		
		// finally do the database queries here
		
		for(Runnable updateTask : updateTasks) {
			updateTask.run();
		}
		
		for(Runnable insertTask : insertTasks) {
			insertTask.run();
		}
		
		for(Runnable insertCopyTask : copyInsertTasks) {
			insertCopyTask.run();
		}
		
		// unlock the level after level 8 if level 8 is complete
		
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		
		final String[] queryColumns = new String[] { "complete" };
		// Re-checks level 8 after the merge; if it is complete, unlockLevel(8) unlocks number 9,
		// which the merge may have inserted without an unlocked value.
		final Cursor level = database.query("levels", queryColumns, "number = " + 8, null, null, null, null);
		
		Boolean level8Complete = null;
		if (level.moveToNext()) {
		        level8Complete = level.getInt(0) != 0;
		}
		level.close();
		
		close();
		
		if(level8Complete) {
			unlockLevel(8);
		}
	}
	
	/**
	 * Counts only rows numbered below 1000, that is the main levels without their custom copies.
	 */
	public final int countBaseLevels() {
		int count = 0;
		
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		
		final String[] queryColumns = new String[] { "Count(*)" };
		final Cursor level = database.query("levels", queryColumns, "number < 1000", null, null, null, null);
				
		if (level.moveToNext()) {
		        count = level.getInt(0);
		}
		level.close();
		
		close();
		
		return count;
	}
	
	/**
	 * Reads one level by number; when no row matches, the title, description and both flags stay
	 * null in the returned info.
	 */
	public final LevelListingInfo getLevelInfo(int levelnumber) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		
		final String[] queryColumns = new String[] { "title", "description", "unlocked", "complete" };
		final Cursor level = database.query("levels", queryColumns, "number = " + levelnumber, null, null, null, null);
		
		String levelTitle = null;
		String levelDescription = null;
		Boolean unlocked = null, complete = null;
		if (level.moveToNext()) {
		        levelTitle = level.getString(0);
		        levelDescription = level.getString(1);
		        unlocked = level.getInt(2) != 0;
		        complete = level.getInt(3) != 0;
		}
		level.close();
		
		close();
		
		return new LevelListingInfo(levelTitle, levelDescription, levelnumber, unlocked, complete);
	}
		
	/**
	 * Returns the _id of the row with this number, or -1 when there is none.
	 */
	public final int getLevelId(int levelnumber) {
		final int id;
		
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		
		final String[] queryColumns = new String[] { "_id" };
		final Cursor level = database.query("levels", queryColumns, "number = " + levelnumber, null, null, null, null);
		
		if(level.moveToNext()) {
			id = level.getInt(0);
		}
		else {
			id = -1;
		}
		
		level.close();
		close();
		
		return id;
	}
	
	/**
	 * With includeCustom the selection is null and every row is returned; otherwise only rows
	 * numbered below 1000. In both cases rows are sorted by number.
	 */
	public final ArrayList<LevelListingInfo> getAllLevels(final boolean includeCustom) {
		ArrayList<LevelListingInfo> levels;
    	
        if(database == null || !database.isOpen()) {
			openDatabase();
		}
        
        String[] queryColumns = new String[] { "title", "description", "unlocked", "complete", "_id", "version", "number" };
        Cursor levelCursor =
        	database.query("levels", queryColumns, includeCustom ? null : "number < 1000", null, null, null, "number");

        levels = new ArrayList<LevelListingInfo>();
        
        while (levelCursor.moveToNext()) {
                String title = levelCursor.getString(0);
                String description = levelCursor.getString(1);
                Boolean unlocked = levelCursor.getInt(2) != 0;
                Boolean complete = levelCursor.getInt(3) != 0;
                int id = levelCursor.getInt(4);
                int version = levelCursor.getInt(5);
                int number = levelCursor.getInt(6);
               
                levels.add(new LevelListingInfo(title, description, number, unlocked, complete, id, version));
        }
        levelCursor.close();
        
        close();
        
        return levels;
	}
	
	public final String getLevelInfoXml(int levelnumber) {
		String levelxml = null;
		
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		
		final String[] queryColumns = new String[] { "infoXml" };
		final Cursor level = database.query("levels", queryColumns, "number = " + levelnumber, null, null, null, null);
		
		if (level.moveToNext()) {
		        levelxml = level.getString(0);
		}
		level.close();
		
		close();
		
		return levelxml;
	}
	
	/**
	 * Custom level n is stored at number n + 1000, so 5 reads row 1005.
	 */
	public final String getCustomLevelInfoXml(int levelnumber) {
		return getLevelInfoXml(levelnumber + 1000);
	}
	
	/**
	 * Looks up infoXml in the temp database by _id, so it works only while the temp file exists
	 * during an import; the temp handle is opened and closed on each call.
	 */
	public final String getTempLevelInfoXml(int id) {
		String levelxml = null;
		
		if (tempDatabase == null || !tempDatabase.isOpen()) {
			openTempDatabase();
		}
		
		final String[] queryColumns = new String[] { "infoXml" };
		final Cursor level = tempDatabase.query("levels", queryColumns, "_id = " + id, null, null, null, null);
		
		if (level.moveToNext()) {
		        levelxml = level.getString(0);
		}
		level.close();
		
		closeTempDatabase();

		return levelxml;
	}
	
	/**
	 * Writes only infoXml, to every row with this number; the number is passed as a bound
	 * argument.
	 */
	public final void updateLevelInfoXml(int levelnumber, String title, String description, String xmlinfo) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}

		final ContentValues cv = new ContentValues();
		cv.put("infoXml", xmlinfo);

		final String[] whereargs = { levelnumber + "" };
		database.update("levels", cv, "number = ?", whereargs);
		close();
	}
	
	/**
	 * Rewrites the row with info.id. Unlocked and complete are not among the values, so the
	 * player's progress on that row is kept.
	 */
	public final void updateLevel(final LevelListingInfo levelInfo, final String xmlinfo) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}

		final ContentValues cv = new ContentValues();
		cv.put("number", levelInfo.number);
		cv.put("title", levelInfo.title);
		cv.put("description", levelInfo.description);
		cv.put("version", levelInfo.version);
		cv.put("infoXml", xmlinfo);

		final String[] whereargs = { levelInfo.id + "" };
		database.update("levels", cv, "_id = ?", whereargs);
		close();
	}
	
	/**
	 * Marks levelnumber complete and unlocks the next number, so 3 completes row 3 and unlocks row
	 * 4.
	 */
	public final void unlockAndCompleteLevel(int levelnumber) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}

		final ContentValues cv = new ContentValues();
		cv.put("unlocked", true);

		final String[] whereargs = { (levelnumber + 1) + "" };
		database.update("levels", cv, "number = ?", whereargs);

		final ContentValues completeValue = new ContentValues();
		completeValue.put("complete", true);

		final String[] whereargsComplete = { levelnumber + "" };
		database.update("levels", completeValue, "number = ?", whereargsComplete);
		close();
	}
	
	/**
	 * Unlocks the level after levelnumber, not levelnumber itself, so 8 unlocks row 9.
	 */
	public final void unlockLevel(int levelnumber) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}

		final ContentValues cv = new ContentValues();
		cv.put("unlocked", true);

		final String[] whereargs = { (levelnumber + 1) + "" };
		database.update("levels", cv, "number = ?", whereargs);
		close();
	}
	
	/**
	 * Inserts without _id, unlocked or complete, leaving those to the table's defaults;
	 * insertOrThrow raises an exception if the insert fails.
	 */
	public final void insertLevel(final int number, final String title,
			final String description, final String infoXml, final int version) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}

		final ContentValues cv = new ContentValues();
		cv.put("number", number);
		cv.put("title", title);
		cv.put("description", description);
		cv.put("version", version);
		cv.put("infoXml", infoXml);

		database.insertOrThrow("levels", null, cv);
		close();
	}
	
	/**
	 * Same as insertLevel but with an explicit _id, so the row keeps the bundled id that later
	 * merges match on.
	 */
	public final void insertLevelWithId(final int number, final String title,
			final String description, final String infoXml, final int version, final int id) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}

		final ContentValues cv = new ContentValues();
		cv.put("number", number);
		cv.put("title", title);
		cv.put("description", description);
		cv.put("version", version);
		cv.put("_id", id);
		cv.put("infoXml", infoXml);

		database.insertOrThrow("levels", null, cv);
		close();
	}
	
	/**
	 * Looks up a value in the config table by name and returns null when no row matches.
	 */
	public final String getConfigValue(String key) {
		String configValue = null;
		
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		
		final String[] queryColumns = new String[] { "value" };
		final Cursor configRow = database.query("config", queryColumns, "name = ?", new String[] { String.valueOf(key) }, null, null, null);
		
		if (configRow.moveToNext()) {
		        configValue = configRow.getString(0);
		}
		configRow.close();
		
		close();
		
		return configValue;
	}
	
	/**
	 * Stores the installed versionCode under LastVersion; nothing is written if the package lookup
	 * fails.
	 */
	private void saveLastVersion() {
    	final SharedPreferences settings = activity.getSharedPreferences("ManicMechanicsMainMenu", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        final PackageManager pm = activity.getPackageManager();

        int versionCode = -1;

        try {
                versionCode = pm.getPackageInfo(
                        R.class.getPackage().getName(), 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
        } 
        
        if(versionCode != -1) {
	        editor.putInt("LastVersion", versionCode);
	        editor.commit();
        }
    }
    
    /**
     * True only when a saved version exists and the installed one is not newer. For example, saved
     * 5 and installed 6 gives false and triggers a merge. A missing saved or installed version
     * also gives false.
     */
    private boolean isCurrentVersion() {
        final SharedPreferences settings = activity.getSharedPreferences("ManicMechanicsMainMenu", Context.MODE_PRIVATE);
        final int lastVersion = settings.getInt("LastVersion", -1);
        final PackageManager pm = activity.getPackageManager();

        int currentVersion = -1;
 
        try {
                currentVersion = pm.getPackageInfo(R.class.getPackage().getName(), 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
        } 
 
        if(lastVersion == -1 || currentVersion == -1) {
        	return false;
        }
        
        if(currentVersion <= lastVersion) {
        	return true;
        }
        
        return false;
    }
}
