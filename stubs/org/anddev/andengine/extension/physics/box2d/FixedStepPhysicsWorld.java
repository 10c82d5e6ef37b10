// Stand-in for the engine's Box2D extension class FixedStepPhysicsWorld, written from the game's
// callers: a PhysicsWorld that always steps by 1/stepsPerSecond, as many times as the elapsed
// time allows, and moves the connectors after each step.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
    private final float mTimeStep;
    private float mSecondsElapsedAccumulator;

    public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
        super(pGravity, pAllowSleep);
        this.mTimeStep = 1.0f / pStepsPerSecond;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        this.mSecondsElapsedAccumulator += pSecondsElapsed;
        while (this.mSecondsElapsedAccumulator >= this.mTimeStep) {
            this.mWorld.step(this.mTimeStep, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
            this.updateConnectors(this.mTimeStep);
            this.mSecondsElapsedAccumulator -= this.mTimeStep;
        }
    }

    @Override
    public void reset() {
        this.mSecondsElapsedAccumulator = 0;
    }
}
