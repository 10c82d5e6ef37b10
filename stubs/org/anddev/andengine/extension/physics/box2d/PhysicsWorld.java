// Stand-in for the engine's Box2D extension class PhysicsWorld, written from the game's callers:
// a scene update handler that owns a gdx-box2d World, steps it and then moves the registered
// connectors' shapes after their bodies.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;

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
    // A body without fixtures at the origin, holding the world end of the pulleys' rope stops.
    private Body mGround;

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

    /**
     * Pulleys are made as the engine's Box2D made them: the rope only pulls, and neither side takes
     * up rope past 2 m short of the whole rope (lengthA + ratio * lengthB). gdx's pulley pushes as
     * well and has no such stops, so rope joints to the ground points hold the stops; with a static
     * end the other side can only take up the rope it has, which that rope joint alone does.
     */
    public Joint createJoint(final JointDef pJointDef) {
        if (!(pJointDef instanceof PulleyJointDef)) {
            return this.mWorld.createJoint(pJointDef);
        }
        final PulleyJointDef pulley = (PulleyJointDef) pJointDef;
        final float rope = pulley.lengthA + pulley.ratio * pulley.lengthB;
        final boolean staticA = pulley.bodyA.getType() == BodyType.StaticBody;
        final boolean staticB = pulley.bodyB.getType() == BodyType.StaticBody;
        // The engine's PhysicsWorld hands every joint definition to the world unchanged. For
        // example, lengthA 5, lengthB 3 and ratio 1 give rope 8 and both stops 6 m; with B static,
        // A's stop is 5 m.
        final Joint stopA = this.createRopeStop(pulley.bodyA, pulley.localAnchorA, pulley.groundAnchorA,
                rope - pulley.ratio * Math.max(2, staticB ? pulley.lengthB : 0));
        final Joint stopB = this.createRopeStop(pulley.bodyB, pulley.localAnchorB, pulley.groundAnchorB,
                (rope - Math.max(2, staticA ? pulley.lengthA : 0)) / pulley.ratio);
        // With a static end no pulley is made, and the moving side's rope stop is returned.
        if (staticA || staticB) {
            return staticA ? stopB : stopA;
        }
        return this.mWorld.createJoint(pulley);
    }

    private Joint createRopeStop(final Body pBody, final Vector2 pLocalAnchor, final Vector2 pGroundAnchor, final float pMaxLength) {
        if (pBody.getType() == BodyType.StaticBody) {
            return null;
        }
        if (this.mGround == null) {
            this.mGround = this.mWorld.createBody(new BodyDef());
        }
        final RopeJointDef stop = new RopeJointDef();
        stop.bodyA = this.mGround;
        stop.bodyB = pBody;
        stop.localAnchorA.set(pGroundAnchor);
        stop.localAnchorB.set(pLocalAnchor);
        stop.maxLength = pMaxLength;
        return this.mWorld.createJoint(stop);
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
