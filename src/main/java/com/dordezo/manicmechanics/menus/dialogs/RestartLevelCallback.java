/*
 * Runs after a restart: waits for the update thread, and also for the scene thread while
 * update-thread runnables are still queued, then resets the level manager with a callback that
 * does nothing.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.EngineUtils;

import org.anddev.andengine.util.Callback;

final class RestartLevelCallback implements Callback{
	private final Level level;
	
	RestartLevelCallback(RestartLevelClickListener listener, Level level){ //note we need instance of outer class (RestartLevelClickListener)
		this.level = level;
	}
	@Override
	public final void onCallback(final Object pCallbackValue) {
		EngineUtils.waitForUpdateThread(level);
		
		if(!level.getEngine().mUpdateThreadRunnableHandler.getRunnables().isEmpty())
			EngineUtils.waitForSceneThread(level);
		
		level.levelManager.reset(new EmptyCallback(this));
	}	
}
