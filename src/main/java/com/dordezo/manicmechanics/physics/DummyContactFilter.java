/*
 * Box2D contact filter that blocks every collision involving a body whose user data is the string
 * "isDummy", as set by BodyFactory's dummy builders. Creating it installs it on the world, and
 * clearFilter removes it.
 */
package com.dordezo.manicmechanics.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.Fixture;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public final class DummyContactFilter implements ContactFilter {
    private final PhysicsWorld world;

    public DummyContactFilter(final PhysicsWorld physicsWorld) {
        world = physicsWorld;
        world.setContactFilter(this);
    }

    @Override
    public final boolean shouldCollide(final Fixture fixtureA, final Fixture fixtureB) {
        final Body bodyA = fixtureA.getBody();
        // Body B is checked only when A is not a dummy, so a dummy on either side or on both gives
        // false, while bodies with other user data or none collide as usual.
        boolean shouldCollide = bodyA.getUserData() == null || !"isDummy".equals(bodyA.getUserData());
        if(shouldCollide) {
            final Body bodyB = fixtureB.getBody();
            shouldCollide = bodyB.getUserData() == null || !"isDummy".equals(bodyB.getUserData());
        }
        return shouldCollide;
    }

    public final void clearFilter() {
        world.setContactFilter(null);
    }
}
