/*
 * Hides the level's ad; LevelEndTask posts it through runOnUiThread after the score save.
 */
package com.dordezo.manicmechanics.physics;

final class UiRefreshTask implements Runnable{
		
		private LevelEndTask task;
		UiRefreshTask(LevelEndTask task){
			this.task=task;
		}
		@Override
		public final void run(){
		task.parent.level.hideAd();
		}
	}
