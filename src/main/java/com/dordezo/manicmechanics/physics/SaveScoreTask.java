package com.dordezo.manicmechanics.physics;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on its own thread and hands score saving to the level manager.
 */
final class SaveScoreTask implements Runnable{
		
		GoalListener parent;
		private final CountDownLatch latch;
		
		SaveScoreTask(GoalListener parent,CountDownLatch latch){
			this.parent=parent;
			this.latch=latch;
		}
		
		@Override
		public final void run(){
		parent.level.levelManager.ensureLoaded(new ScoreCallback(this, latch));
		}
	}
