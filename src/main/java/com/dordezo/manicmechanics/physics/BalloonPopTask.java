package com.dordezo.manicmechanics.physics;

import com.dordezo.manicmechanics.items.objects.Balloon;

/**
 * Pops the balloon on the next update: the pop changes the body's mass, which Box2D refuses while
 * the world is inside the step that reported the contact.
 */
final class BalloonPopTask implements Runnable {
    private final Balloon balloon;

    BalloonPopTask(final Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public final void run() {
        // This runs outside the physics step, so pop() may change the body's mass here.
        balloon.pop();
    }
}
