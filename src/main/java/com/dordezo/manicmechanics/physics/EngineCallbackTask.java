/*
 * Runs on the background thread started by playHitSound and hands a ScoreCallback carrying the
 * shared latch to levelManager.ensureLoaded.
 */
package com.dordezo.manicmechanics.physics;

import java.util.concurrent.CountDownLatch;

final class EngineCallbackTask implements Runnable{
		
		CollisionSound parent;
		private final CountDownLatch latch;
		
		EngineCallbackTask(CollisionSound parent,CountDownLatch latch){
			this.parent=parent;
			this.latch=latch;
		}
		
		@Override
		public final void run(){
		parent.level.levelManager.ensureLoaded(new ScoreCallback(this, latch));
		}
	}
