/*
 * Physics connector that syncs a shape to its Box2D body on each update and then, if a listener is
 * set, passes the same elapsed seconds to the listener's onStep.
 */
package com.dordezo.manicmechanics.engine;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

public final class PhysicsListenerConnector extends PhysicsConnector {
  public UpdateStepListener listener = null;

  public PhysicsListenerConnector(final Shape pShape, final Body pBody, final boolean pReferenceRotationUpdatedX, final boolean pReferenceRotationUpdatedY,
      final boolean pReferenceScaleUpdatedX, final boolean pReferenceScaleUpdatedY) {
    super(pShape, pBody, true, true, false, false);
  }

  @Override
  public final void onUpdate(final float pSecondsElapsed) {
    // The base update runs first, so the listener sees the shape already matched to the body.
    super.onUpdate(pSecondsElapsed);

    if (this.listener != null) {
      this.listener.onStep(pSecondsElapsed);
    }
  }
}
