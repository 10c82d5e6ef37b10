/*
 * Runnable for a bundled level missing from the current database: it reads the level's infoXml
 * from the temp database and inserts the level with its bundled number and _id, so later merges
 * match it by id again.
 */
package com.dordezo.manicmechanics;

import com.dordezo.manicmechanics.info.LevelListingInfo;

final class InsertNewLevelTask implements Runnable {
	private LevelDatabaseHelper database;
	private final LevelListingInfo info;
	
	InsertNewLevelTask(final LevelDatabaseHelper database, final LevelListingInfo info) {
		this.database = database;
		this.info = info;
	}
	
	@Override
	public final void run() {
		// insert with the same id as in the source database
		database.insertLevelWithId(info.number, info.title, info.description, database.getTempLevelInfoXml(info.id), info.version, info.id);
	}
}
