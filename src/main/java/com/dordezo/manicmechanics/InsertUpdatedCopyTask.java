/*
 * Runnable queued when a bundled level has a higher version: it reads that level's infoXml from
 * the temp database by _id and inserts a fresh copy at number plus 1000.
 */
package com.dordezo.manicmechanics;

import com.dordezo.manicmechanics.info.LevelListingInfo;

final class InsertUpdatedCopyTask implements Runnable {
	private LevelDatabaseHelper database;
	private final LevelListingInfo info;
	
	InsertUpdatedCopyTask(final LevelDatabaseHelper database, final LevelListingInfo info) {
		this.database = database;
		this.info = info;
	}
	
	@Override
	public final void run() {
		database.insertLevel(info.number + 1000, info.title, info.description, database.getTempLevelInfoXml(info.id), info.version);
	}
}
