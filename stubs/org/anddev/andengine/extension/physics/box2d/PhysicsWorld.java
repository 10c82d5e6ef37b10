// Stand-in for the engine's Box2D extension class PhysicsWorld, written from the game's callers:
// a scene update handler that owns a gdx-box2d World, steps it and then moves the registered
// connectors' shapes after their bodies.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
    public static final int VELOCITY_ITERATIONS = 8;
    public static final int POSITION_ITERATIONS = 8;

    protected final World mWorld;
    // Registration order; copy-on-write so that connectors registered off the update thread or
    // during an update do not disturb a running pass.
    protected final CopyOnWriteArrayList<PhysicsConnector> mPhysicsConnectors = new CopyOnWriteArrayList<PhysicsConnector>();

    public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
        this.mWorld = new World(pGravity, pAllowSleep);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        this.mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        this.updateConnectors(pSecondsElapsed);
    }

    protected void updateConnectors(final float pSecondsElapsed) {
        for (final PhysicsConnector connector : this.mPhysicsConnectors) {
            connector.onUpdate(pSecondsElapsed);
        }
    }

    @Override
    public void reset() {
    }

    public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
        this.mPhysicsConnectors.add(pPhysicsConnector);
    }

    public void clearPhysicsConnectors() {
        this.mPhysicsConnectors.clear();
    }

    /** The live connector list, in registration order. */
    public Collection<PhysicsConnector> getPhysicsConnectorManager() {
        return this.mPhysicsConnectors;
    }

    public Body createBody(final BodyDef pBodyDef) {
        return this.mWorld.createBody(pBodyDef);
    }

    public Joint createJoint(final JointDef pJointDef) {
        return this.mWorld.createJoint(pJointDef);
    }

    public void setContactListener(final ContactListener pContactListener) {
        this.mWorld.setContactListener(pContactListener);
    }

    public void setContactFilter(final ContactFilter pContactFilter) {
        this.mWorld.setContactFilter(pContactFilter);
    }

    public void dispose() {
        this.mWorld.dispose();
    }
}
