/*
 * Static helpers for AndEngine's threads. Two methods block the caller until a queued runnable has
 * run, on the update thread or in the current scene; each uses a one-count latch that a
 * CountDownRunnable releases. A third method finds an entity's position in a layer.
 */
package com.dordezo.manicmechanics.engine;

import java.util.concurrent.CountDownLatch;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class EngineUtils {
	public boolean enabled = false;

	public EngineUtils() {
	}

	public EngineUtils(final boolean flag) {
	}

	// Blocks until the update thread has run a queued runnable, unless already on it.
	public static void waitForUpdateThread(final BaseGameActivity activity) {
		// The name check skips the wait on the update thread itself, where the queued runnable
		// could not run until this method returned, so the wait would never end.
		if (!"UpdateThread".equals(Thread.currentThread().getName())) {
			final CountDownLatch latch = new CountDownLatch(1);
			activity.runOnUpdateThread(new CountDownRunnable(latch));
			try {
				latch.await();
			} catch (final InterruptedException e) {
				// An interrupt ends the wait early, and only the trace is printed.
				e.printStackTrace();
			}
		}
	}

	// Blocks until the current scene has run a posted runnable.
	public static void waitForSceneThread(final BaseGameActivity activity) {
		// There is no thread check here, so the caller must not be the thread that runs the
		// scene's runnables.
		final CountDownLatch latch = new CountDownLatch(1);
		activity.getEngine().getScene().postRunnable(new CountDownRunnable(latch));
		try {
			latch.await();
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan by identity that returns the first matching index, or -1 when the entity is not
	 * in the layer.
	 */
	public static int indexOfEntity(final ILayer layer, final IEntity entity) {
		for (int i = 0; i < layer.getEntityCount(); i++) {
			if (layer.getEntity(i) == entity) {
				return i;
			}
		}
		return -1;
	}
}
