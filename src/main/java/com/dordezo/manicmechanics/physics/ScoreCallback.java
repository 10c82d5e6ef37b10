/*
 * Runs once the level manager has finished loading: marks the current level completed and
 * unlocked, grants bonus unlocks of level 20 after level 15 and 40 after 35, then releases the
 * latch LevelEndTask waits on.
 */
package com.dordezo.manicmechanics.physics;

import java.util.concurrent.CountDownLatch;

import org.anddev.andengine.util.Callback;

final class ScoreCallback implements Callback{
		
		private EngineCallbackTask task;
		private final CountDownLatch latch;
		
		ScoreCallback(EngineCallbackTask task,CountDownLatch latch){
			this.task=task;
			this.latch=latch;
		}
		
		@Override
		public final void onCallback(Object param){
		
		task.parent.level.levelManager.levelLoader.unlockAndCompleteLevel(task.parent.level.levelType);
		//give a bonus on these levels
		if(task.parent.level.levelType==15)
			task.parent.level.levelManager.levelLoader
				.unlockLevel(20);
		if(task.parent.level.levelType==35)
			task.parent.level.levelManager.levelLoader
				.unlockLevel(40);
		
		latch.countDown();
		
		}
	}
