/*
 * Runnable that overwrites an existing level row, matched by _id, with the bundled number, text
 * and version and with the temp database's infoXml.
 */
package com.dordezo.manicmechanics;

import com.dordezo.manicmechanics.info.LevelListingInfo;

final class UpdateExistingLevelTask implements Runnable {
	private LevelDatabaseHelper database;
	private final LevelListingInfo info;
	
	UpdateExistingLevelTask(final LevelDatabaseHelper database, final LevelListingInfo info) {
		this.database = database;
		this.info = info;
	}
	
	@Override
	public final void run() {
		database.updateLevel(info, database.getTempLevelInfoXml(info.id));
	}
}
