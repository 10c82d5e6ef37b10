package com.dordezo.manicmechanics.engine;

import java.util.concurrent.CountDownLatch;

/**
 * Counts its latch down when run, on the update thread or by the scene.
 */
final class CountDownRunnable implements Runnable {
  /**
   * Count down once per run; threads waiting on the latch go on when it reaches zero.
   */
  private final CountDownLatch latch;

  CountDownRunnable(final CountDownLatch pLatch) {
    this.latch = pLatch;
  }

  @Override
  public final void run() {
    this.latch.countDown();
  }
}
