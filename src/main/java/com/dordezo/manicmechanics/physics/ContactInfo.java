/*
 * Records one Box2D contact in game terms: the two item sprites whose bodies touch, the relative
 * speed along the contact normal, and the contact points. The speed and points are converted to
 * pixels at 32 pixels per meter. ContactDispatcher builds it inside its contact callbacks and
 * hands it to observers and the conveyor and balloon rules.
 */
package com.dordezo.manicmechanics.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

import com.dordezo.manicmechanics.item.ItemSprite;

public final class ContactInfo {
    public final ItemSprite entityA;
    public final ItemSprite entityB;

    public final float normalSpeed;

    private Vector2 normal;
    public final Vector2[] points;

    public ContactInfo(final ArrayList connectors, final Contact contact) {

        final Body bodyA = contact.getFixtureA().getBody();
        final Body bodyB = contact.getFixtureB().getBody();

        Shape shapeA = null;
        Shape shapeB = null;
        // Searches the connectors from the end and stops once both shapes are found. A body with
        // no connector leaves its entity null, and a connected shape that is not an ItemSprite
        // makes the cast throw.
        for(int i = connectors.size()-1; (shapeA == null || shapeB == null) && i >= 0; i--) {
            final PhysicsConnector connector = (PhysicsConnector) connectors.get(i);
            if(shapeA == null && connector.getBody() == bodyA) shapeA = connector.getShape();
            if(shapeB == null && connector.getBody() == bodyB) shapeB = connector.getShape();
        }
        entityA = (shapeA == null) ? null : (ItemSprite) shapeA;
        entityB = (shapeB == null) ? null : (ItemSprite) shapeB;

        // Box2D's normal points from A to B, so normalSpeed is positive when A closes on B; A
        // moving 2 m/s along the normal with B still gives 64.
        normal = contact.getWorldManifold().getNormal();

        // Only the first manifold point is used for speed; a contact with no points reads a
        // left-over point here.
        final Vector2 worldPoint = contact.getWorldManifold().getPoints()[0];


        // relative velocity along the contact normal, in pixels
        normalSpeed = (bodyA.getLinearVelocityFromWorldPoint(worldPoint).sub(bodyB.getLinearVelocityFromWorldPoint(worldPoint))).dot(normal) * 32;

        Vector2[] tmp = contact.getWorldManifold().getPoints();

        // Keeps only as many points as the manifold reports, each copied into a new vector in
        // pixels; a point at (1.5, 2) m becomes (48, 64).
        points = new Vector2[contact.getWorldManifold().getNumberOfContactPoints()];
        for(int i = 0; i < points.length; i++) {
            points[i] = new Vector2(tmp[i].x * 32f,  tmp[i].y * 32f);
        }
    }
}
