/*
 * Callable that runs copyDatabaseToExternal on the given helper so the copy can be handed to an
 * async runner; it always yields null.
 */
package com.dordezo.manicmechanics;

import java.io.IOException;
import java.util.concurrent.Callable;

final class DatabaseCopyTask implements Callable<Void> {
	private LevelDatabaseHelper database;
	
	DatabaseCopyTask(final LevelDatabaseHelper database) {
		this.database = database;
	}
	
	@Override
	public final Void call() throws IOException {
		database.copyDatabaseToExternal();
		return null;
	}
}
