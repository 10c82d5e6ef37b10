/*
 * Runs as the last step of the win sequence, posted through level.runOnUiThread by
 * CollisionSound.playHitSound.
 */
package com.dordezo.manicmechanics.physics;

import com.dordezo.manicmechanics.PausableEngine;

import java.util.concurrent.CountDownLatch;

/**
 * Waits 2 seconds and then for the score save, stops physics, disables touch and shows the
 * level-end dialog.
 */
final class LevelEndTask implements Runnable{
		 final CollisionSound parent;
		 private final CountDownLatch latch;
		 LevelEndTask(CollisionSound parent,CountDownLatch latch){
			this.parent=parent;
			this.latch=latch;
		 }
		 @Override
		 public final void run(){
		 try{
		 Thread.currentThread().sleep(2000);
		 
		 // Blocks until ScoreCallback counts down, so the level is completed and unlocked before
		 // physics stop.
		 latch.await();
		 
		 parent.level.runOnUiThread(new UiRefreshTask(this));

		 parent.level.getEngine().getScene()
		 	.unregisterUpdateHandler(parent.level.physicsWorld);

		 ((PausableEngine)parent.level.getEngine()).disableTouch();
		 
		 parent.playing=false;
		 
		 }catch(InterruptedException e){
		 e.printStackTrace();
		 }finally{
		 // In finally, so the dialog still appears if the wait is interrupted.
		 parent.level.showInfoDialog(5);
		 }
		 }
	}
