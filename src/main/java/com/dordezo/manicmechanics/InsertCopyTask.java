/*
 * Runnable that adds a custom copy of a bundled level: it reads that level's infoXml from the temp
 * database by _id and inserts it at number plus 1000, so 7 becomes 1007.
 */
package com.dordezo.manicmechanics;

import com.dordezo.manicmechanics.info.LevelListingInfo;

final class InsertCopyTask implements Runnable {
	private LevelDatabaseHelper database;
	private final LevelListingInfo info;
	
	InsertCopyTask(final LevelDatabaseHelper database, final LevelListingInfo info) {
		this.database = database;
		this.info = info;
	}
	
	@Override
	public final void run() {
		database.insertLevel(info.number + 1000, info.title, info.description, database.getTempLevelInfoXml(info.id), info.version);
	}
}
