/*
 * Engine that can hold its update and draw threads on a CountDownLatch while paused, skip scene
 * drawing while suspended, and ignore touches. It starts paused with a latch of count 0, so
 * nothing blocks until the first stop() swaps in a latch of count 1. The next start() counts that
 * latch down and releases every waiting thread. isRunning reports this pause flag rather than the
 * base engine's state.
 */
package com.dordezo.manicmechanics;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.util.GLHelper;

public final class PausableEngine extends Engine {

	private volatile boolean paused;
	public boolean sceneSuspended;
	private volatile CountDownLatch pauseLatch;
	private boolean touchDisabled;
	private ArrayList<Runnable> pendingUpdates;
	private boolean started;

	public PausableEngine(EngineOptions pEngineOptions) {
		super(pEngineOptions);
		
		paused = true;
		sceneSuspended = false;
		touchDisabled = false;
		started = false;
		
		pauseLatch = new CountDownLatch(0);
		pendingUpdates = new ArrayList<Runnable>();
	}

	public final boolean isRunning() {
		return !paused;
	}
	
	public final void start() {
		if (!paused && super.isRunning()) {
			return;
		}
		
		super.start();

		if(paused) {
			pauseLatch.countDown();
		}
		paused = false;
		touchDisabled = false;
	}
	
	/**
	 * Stops the base engine without setting paused or replacing the latch, so no thread will block
	 * on it.
	 */
	public final void onPause() {
		super.stop();
	}

	public final void stop() {
		if (paused) {
			return;
		}
		
		super.stop();
		// A fresh latch is created on every pause, because a released CountDownLatch cannot be
		// reset. It is in place before paused is set, so a thread that sees paused waits on it.
		pauseLatch = new CountDownLatch(1);
		paused = true;
	}

	public final void suspendScene() {
		if (sceneSuspended) {
			return;
		}
		
		sceneSuspended = true;
	}

	public final void resumeScene() {
		if (sceneSuspended || !super.isRunning()) {
			sceneSuspended = false;
		}
	}

	public final void disableTouch() {
		if (touchDisabled) {
			return;
		}
		
		touchDisabled = true;
	}

	@Override
	protected final void onUpdate(long pNanosecondsElapsed) throws InterruptedException {
		// Blocks the update thread until start() releases the latch; an interrupt here propagates
		// to the caller.
		if(paused) {
			pauseLatch.await();
		}
		
		super.onUpdate(pNanosecondsElapsed);

		for(Runnable r : pendingUpdates) {
			r.run();
		}
		
		pendingUpdates.clear();
	}

	@Override
	protected final void onUpdateScene(float pSecondsElapsedSinceLastFrame) {
		// Even if the wait is interrupted, the finally block still updates the scene.
		if(paused) {
			try {
				pauseLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				super.onUpdateScene(pSecondsElapsedSinceLastFrame);
			}
		}
		else {
			super.onUpdateScene(pSecondsElapsedSinceLastFrame);
		}
	}

	@Override
	public final synchronized void onDrawFrame(GL10 pGL) {
		if(paused) {
			try {
				pauseLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				drawFrame(pGL);
			}
		}
		else {
			drawFrame(pGL);
		}
	}

	/**
	 * Does the base engine's frame steps itself. It waits for its turn through mThreadLocker,
	 * refreshes textures, fonts and, when supported, vertex buffers, then draws and lets the
	 * update thread run again.
	 */
	private final synchronized void drawFrame(GL10 pGL) {
		final Engine.State threadLocker = mThreadLocker;

		threadLocker.waitUntilCanDraw();

		mTextureManager.updateTextures(pGL);
		mFontManager.updateFonts(pGL);

		if(GLHelper.EXTENSIONS_VERTEXBUFFEROBJECTS) {
			mBufferObjectManager.updateBufferObjects((GL11)pGL);
		}

		onDrawScene(pGL);

		threadLocker.notifyCanUpdate();
	}


	@Override
	protected final synchronized void onDrawScene(GL10 pGL) {
		// While the scene is suspended nothing is drawn, whether the engine is paused or not.
		if(!sceneSuspended) {
			if(paused) {
				try {
					pauseLatch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					super.onDrawScene(pGL);
				}
			}
			else {
				super.onDrawScene(pGL);
			}
		}
	}

	@Override
	public final boolean onTouch(View pView, MotionEvent pSurfaceMotionEvent) {
		// Returning false reports the touch as not handled.
		return touchDisabled ? false : super.onTouch(pView, pSurfaceMotionEvent);
	}
}
