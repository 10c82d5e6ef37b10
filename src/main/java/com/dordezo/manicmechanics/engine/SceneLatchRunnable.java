package com.dordezo.manicmechanics.engine;

import java.util.concurrent.CountDownLatch;

/**
 * Counts its latch down when the scene runs it.
 */
final class SceneLatchRunnable implements Runnable {
  private final CountDownLatch latch;

  SceneLatchRunnable(final CountDownLatch pLatch) {
    this.latch = pLatch;
  }

  @Override
  public final void run() {
    this.latch.countDown();
  }
}
