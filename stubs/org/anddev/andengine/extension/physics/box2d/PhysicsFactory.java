// Stand-in for the engine's Box2D extension class PhysicsFactory, written from the game's
// callers: fixture definitions and bodies placed at a shape's centre (pixels / 32 = metres).
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.List;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsFactory {
    public PhysicsFactory() {
    }

    /** Restitution (bounce) comes second and friction third. */
    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        final Body body = pPhysicsWorld.createBody(createBodyDef(pShape, pBodyType));
        final CircleShape circleShape = new CircleShape();
        circleShape.setRadius(pShape.getWidthScaled() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
        pFixtureDef.shape = circleShape;
        body.createFixture(pFixtureDef);
        circleShape.dispose();
        return body;
    }

    /** pTriangles: metres relative to the shape's centre, three vertices per triangle, one fixture each. */
    public static Body createTrianglulatedBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final List<Vector2> pTriangles,
            final BodyType pBodyType, final FixtureDef pFixtureDef) {
        final Body body = pPhysicsWorld.createBody(createBodyDef(pShape, pBodyType));
        final Vector2[] vertices = new Vector2[3];
        for (int i = 0; i + 2 < pTriangles.size(); i += 3) {
            vertices[0] = pTriangles.get(i);
            vertices[1] = pTriangles.get(i + 1);
            vertices[2] = pTriangles.get(i + 2);
            final PolygonShape polygonShape = new PolygonShape();
            polygonShape.set(vertices);
            pFixtureDef.shape = polygonShape;
            body.createFixture(pFixtureDef);
            polygonShape.dispose();
        }
        return body;
    }

    // at the shape's rotation centre, with its rotation and velocities
    private static BodyDef createBodyDef(final Shape pShape, final BodyType pBodyType) {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        bodyDef.position.set((pShape.getX() + pShape.getRotationCenterX()) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
                (pShape.getY() + pShape.getRotationCenterY()) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
        bodyDef.angle = (float) Math.toRadians(pShape.getRotation());
        bodyDef.linearVelocity.set(pShape.getVelocityX(), pShape.getVelocityY());
        bodyDef.angularVelocity = pShape.getAngularVelocity();
        return bodyDef;
    }
}
