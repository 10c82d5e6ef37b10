/*
 * Receives the elapsed seconds of each physics connector update step.
 */
package com.dordezo.manicmechanics.engine;

public interface UpdateStepListener {
  public void onStep(final float pSecondsElapsed);
}
