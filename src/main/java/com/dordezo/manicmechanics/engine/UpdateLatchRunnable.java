package com.dordezo.manicmechanics.engine;

import java.util.concurrent.CountDownLatch;

/**
 * Counts its latch down when run on the update thread.
 */
final class UpdateLatchRunnable implements Runnable {
  private final CountDownLatch latch;

  UpdateLatchRunnable(final CountDownLatch pLatch) {
    this.latch = pLatch;
  }

  @Override
  public final void run() {
    this.latch.countDown();
  }
}
