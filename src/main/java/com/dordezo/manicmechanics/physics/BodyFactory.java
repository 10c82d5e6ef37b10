/*
 * Builds Box2D bodies for game shapes, converting pixel sizes and positions to meters at 32 pixels
 * per meter. Each builder reads the shape's scaled size and gets an origin-centered outline from a
 * matching vertices helper. A convex outline goes to createPositionedPolygonBody as one polygon
 * fixture. A concave outline is ear-clipped into triangles, with one fixture per triangle. The
 * box, trapezoid, hexagon, shield and circle builders store their shape in the caller's
 * FixtureDef, so that FixtureDef is changed by the call, while the dummy builders use fixture
 * settings of their own.
 */
package com.dordezo.manicmechanics.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.triangulation.EarClippingTriangulator;
import org.anddev.andengine.util.MathUtils;

public final class BodyFactory extends PhysicsFactory {
    /**
     * Sizes the box from the shape's scaled width and height, so any scale set on the shape
     * carries into the body.
     */
    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        return BodyFactory.createBoxBody(pPhysicsWorld, pShape, pShape.getWidthScaled(), pShape.getHeightScaled(), pBodyType, pFixtureDef);
    }

    /**
     * Takes explicit pixel sizes, so the body can differ in size from the shape while still being
     * placed at the shape's rotation center.
     */
    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final float pWidth, final float pHeight, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        // Pixels per meter: 32 px of shape size become 1 m of body size.
        float pixelsToMeters = 32.0F;

        // Half extents in meters, because box corners are given from the center: a 64 x 32 px box
        // gives halfWidth 1 and halfHeight 0.5, so the corners are at (±1, ±0.5).
        final float halfWidth = pWidth * 0.5f / pixelsToMeters;
        final float halfHeight = 0.5f * pHeight / pixelsToMeters;

        final Vector2[] boxVertices = boxVertices(halfWidth, halfHeight);

        return createPositionedPolygonBody(pPhysicsWorld, pShape, pBodyType, boxVertices, pFixtureDef, pixelsToMeters);
    }

    /**
     * The corners run counter-clockwise from (-halfWidth, -halfHeight) in a y-up frame, the
     * winding Box2D polygon shapes expect.
     */
    public static Vector2[] boxVertices (float halfWidth, float halfHeight) {
        return new Vector2[]{new Vector2(-halfWidth, -halfHeight),
                new Vector2(halfWidth, -halfHeight),
                new Vector2(halfWidth, halfHeight),
                new Vector2(-halfWidth, halfHeight)};
    }

    public static Body createTrapezoidBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        float pixelsToMeters = 32.0F;

        // Despite the name, this is the full scaled width in meters; trapezoidVertices halves it
        // itself.
        final float halfWidth = pShape.getWidthScaled() / pixelsToMeters;
        final float halfHeight = pShape.getHeightScaled() / pixelsToMeters;

        return createPositionedPolygonBody(pPhysicsWorld, pShape, pBodyType, trapezoidVertices(halfWidth, halfHeight), pFixtureDef, pixelsToMeters);
    }

    /**
     * The positive-y edge spans the full width at +height/2, while the negative-y edge is narrowed
     * to 0.59375 of it and sits at 0.59375 of height/2. With arguments 2 and 2 (a 64 x 64 px
     * shape) the corners are (±0.59375, -0.59375) and (±1, 1).
     */
    public static Vector2[] trapezoidVertices(float halfWidth, float halfHeight) {
        return new Vector2[]{new Vector2(-(0.59375f*halfWidth) / 2, -(0.59375f*halfHeight) / 2),
                new Vector2((0.59375f*halfWidth) / 2, -(0.59375f*halfHeight) / 2),
                new Vector2(halfWidth / 2, halfHeight / 2),
                new Vector2(-halfWidth / 2, halfHeight / 2)};
    }

    /**
     * The bowl outline is concave, and Box2D polygon fixtures must be convex, so the outline is
     * ear-clipped into triangles and given to the inherited triangulated builder instead of a
     * single polygon.
     */
    public static Body createBowlBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        float pixelsToMeters = 32.0F;

        final float halfWidth = pShape.getWidthScaled() / pixelsToMeters;
        final float halfHeight = pShape.getHeightScaled() / pixelsToMeters;
        Vector2[] bodyPoints = bowlVertices(halfWidth, halfHeight);

        final List<Vector2> bodyPointList = Arrays.asList(bodyPoints);
        // The triangulator takes a list, so the array is wrapped with Arrays.asList; it returns
        // the triangle vertices as one flat list.
        final List<Vector2> tris = new EarClippingTriangulator().computeTriangles(bodyPointList);

        return PhysicsFactory.createTrianglulatedBody(pPhysicsWorld, pShape, tris, pBodyType, pFixtureDef);
    }

    /**
     * Scales a fixed eight-point outline drawn on a 24.5 by 32 reference grid: x is multiplied by
     * (width/2)/24.5 and y by (height/2)/32. With width 49 and height 64 the points come out as
     * the literal grid numbers, for example (-21.5, -7).
     */
    public static Vector2[] bowlVertices(float width, float height) {
        float magicWidth = 24.5f;
        float magicHeight = 32.0f;
        width = width/2;
        height = height/2;
        return new Vector2[]{
                new Vector2(-21.5f*width/magicWidth, -7f*height/magicHeight),
                new Vector2(-17.5f*width/magicWidth, -7f*height/magicHeight),
                new Vector2(-12.5f*width/magicWidth, 25f*height/magicHeight),
                new Vector2(12.5f*width/magicWidth, 25f*height/magicHeight),
                new Vector2(17.5f*width/magicWidth, -7f*height/magicHeight),
                new Vector2(21.5f*width/magicWidth, -7f*height/magicHeight),
                new Vector2(16.5f*width/magicWidth, 29f*height/magicHeight),
                new Vector2(-16.5f*width/magicWidth, 29f*height/magicHeight)
        };
    }

    /**
     * Uses the four inner points of the bowl outline, with the same grid and scaling as
     * bowlVertices, giving a convex four-sided outline.
     */
    public static Vector2[] rampVertices(float width, float height) {
        float magicWidth = 24.5f;
        float magicHeight = 32.0f;
        width = width/2;
        height = height/2;
        return new Vector2[]{
                new Vector2(-17.5f*width/magicWidth, -7f*height/magicHeight),
                new Vector2(-12.5f*width/magicWidth, 25f*height/magicHeight),
                new Vector2(12.5f*width/magicWidth, 25f*height/magicHeight),
                new Vector2(17.5f*width/magicWidth, -7f*height/magicHeight)
        };
    }

    /**
     * Builds the shield outline as one triangle fixture per ear-clipped triangle, creating the
     * body here instead of through the inherited builder. The body takes the shape's
     * rotation-center position and velocities but not its rotation.
     */
    public static Body createManualTriangleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef){
        float pixelsToMeters = 32.0F;

        final float halfWidth = pShape.getWidthScaled() / pixelsToMeters;
        final float halfHeight = pShape.getHeightScaled() / pixelsToMeters;
        Vector2[] bodyPoints = shieldVertices(halfWidth, halfHeight);

        final List<Vector2> bodyPointList = Arrays.asList(bodyPoints);
        final List<Vector2> tris = new EarClippingTriangulator().computeTriangles(bodyPointList);

        // A single three-slot array is reused for every triangle; ps.set reads it before the next
        // pass overwrites it.
        Vector2[] verts = new Vector2[3];

        final BodyDef boxBodyDef = new BodyDef();
        boxBodyDef.type = pBodyType;
        // Body origin at the shape's rotation center in meters; the shield points are built around
        // the origin, so the outline centers there.
        boxBodyDef.position.x = (pShape.getX() + pShape.getRotationCenterX()) / pixelsToMeters;
        boxBodyDef.position.y = (pShape.getY() + pShape.getRotationCenterY()) / pixelsToMeters;
        boxBodyDef.linearVelocity.set(pShape.getVelocityX(), pShape.getVelocityY());
        boxBodyDef.angularVelocity = pShape.getAngularVelocity();

        Body body = pPhysicsWorld.createBody(boxBodyDef);

        // one fixture per triangle, vertices in reversed order
        int j = 0;
        // Each pass takes exactly three entries, so the triangle list must hold a multiple of 3
        // points, or tris.get throws on the last pass.
        final int count = tris.size();
        while (j < count) {
            final PolygonShape ps = new PolygonShape();
            verts[2] = tris.get(j++);
            verts[1] = tris.get(j++);
            verts[0] = tris.get(j++);
            ps.set(verts);
            // Every triangle's fixture comes from the same FixtureDef, so all triangles share its
            // density, friction and restitution.
            pFixtureDef.shape = ps;
            body.createFixture(pFixtureDef);
            // createFixture has already taken the geometry, so the temporary shape's native memory
            // is released at once.
            ps.dispose();
        }
        return body;
    }

    /**
     * Twelve-point shield outline on a 95 by 109 reference grid, scaled like bowlVertices: x by
     * (width/2)/95 and y by (height/2)/109. The tip at y 109 reaches height/2 and the side points
     * at x ±95 reach width/2.
     */
    public static Vector2[] shieldVertices(float width, float height) {
        float magicWidth = 95.0f;
        float magicHeight = 109.0f;
        width = width/2;
        height = height/2;
        return new Vector2[]{
                new Vector2(-91f*width/magicWidth, -58f*height/magicHeight),
                new Vector2(-12f*width/magicWidth, -15f*height/magicHeight),
                new Vector2(13f*width/magicWidth, -15f*height/magicHeight),
                new Vector2(91f*width/magicWidth, -58f*height/magicHeight),
                new Vector2(95f*width/magicWidth, -54f*height/magicHeight),
                new Vector2(20f*width/magicWidth, -3f*height/magicHeight),
                new Vector2(8f*width/magicWidth, 19f*height/magicHeight),
                new Vector2(3f*width/magicWidth, 109f*height/magicHeight),
                new Vector2(-4f*width/magicWidth, 109f*height/magicHeight),
                new Vector2(-8f*width/magicWidth, 19f*height/magicHeight),
                new Vector2(-19f*width/magicWidth, -3f*height/magicHeight),
                new Vector2(-95f*width/magicWidth, -54f*height/magicHeight)
        };
    }

    public static Body createStemBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        float pixelsToMeters = 32.0F;

        final float halfWidth = pShape.getWidthScaled() / pixelsToMeters;
        final float halfHeight = pShape.getHeightScaled() / pixelsToMeters;
        Vector2[] bodyPoints = stemVertices(halfWidth, halfHeight);

        final List<Vector2> bodyPointList = Arrays.asList(bodyPoints);
        final List<Vector2> tris = new EarClippingTriangulator().computeTriangles(bodyPointList);

        return PhysicsFactory.createTrianglulatedBody(pPhysicsWorld, pShape, tris, pBodyType, pFixtureDef);
    }

    /**
     * Unlike the grid-based helpers, the fractions here apply to the raw arguments. A base slab
     * spans the full width from -height/2 to -0.375·height, and a central post 0.2444 of the width
     * wide rises to +height/2. createStemBody passes full sizes in meters, so the outline covers
     * the whole shape.
     */
    public static Vector2[] stemVertices(float width, float height){
            return new Vector2[]{
                    new Vector2(-width/2,-height/2),
                    new Vector2(width/2,-height/2),
                    new Vector2(width/2,-height*0.375f),
                    new Vector2(width*0.12222222f,-height*0.375f),
                    new Vector2(width*0.12222222f,height/2),
                    new Vector2(-width*0.12222222f,height/2),
                    new Vector2(-width*0.12222222f,-height*0.375f),
                    new Vector2(-width/2,-height*0.375f)
            };
    }

    /**
     * Radius is half the scaled width, so a non-square shape gets a circle fitted to its width.
     * Unlike the polygon builders, this body's angle is taken from the shape's rotation, converted
     * from degrees to radians.
     */
    public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        float pixelsToMeters = 32.0F;
        final BodyDef circleBodyDef = new BodyDef();
        circleBodyDef.type = pBodyType;
        circleBodyDef.position.x = (pShape.getX() + pShape.getRotationCenterX()) / pixelsToMeters;
        // The y offset uses 0.859375 of the rotation center: for a rotation center Y of 32 px, the
        // body sits 27.5 px from the shape's y instead of 32.
        circleBodyDef.position.y = (pShape.getY() + 0.859375f * pShape.getRotationCenterY()) / pixelsToMeters;
        circleBodyDef.angle = MathUtils.degToRad(pShape.getRotation());
        circleBodyDef.linearVelocity.set(pShape.getVelocityX(), pShape.getVelocityY());
        circleBodyDef.angularVelocity = pShape.getAngularVelocity();

        final Body circleBody = pPhysicsWorld.createBody(circleBodyDef);

        final CircleShape circleBoxPoly = new CircleShape();
        pFixtureDef.shape = circleBoxPoly;
        circleBoxPoly.setRadius(pShape.getWidthScaled() * 0.5f / pixelsToMeters); //RADIUS
        circleBody.createFixture(pFixtureDef);
        circleBoxPoly.dispose();

        return circleBody;
    }

    /**
     * The notch outline is written inline on a 16-unit grid around the center: a slab across the
     * full width from -16 to -10, and a post 6 units wide up to +16.
     */
    public static Body createNotchBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        float pixelsToMeters = 32.0F;

        // Here the value really is half the size in meters, so ±16 maps onto the shape's edges; a
        // 64 x 64 px shape gives 1, and the first corner becomes (-1, -1).
        final float halfWidth = ((pShape.getWidthScaled() / pixelsToMeters) / 2);
        final float halfHeight = ((pShape.getHeightScaled() / pixelsToMeters)  / 2);

        final List<Vector2> bodyPointList =   Arrays.asList( new Vector2[]{
                new Vector2(-16.0f * halfWidth / 16.0f, -16.0f * halfHeight / 16.0f),
                new Vector2(16.0f * halfWidth / 16.0f, -16.0f * halfHeight / 16.0f),
                new Vector2(16.0f * halfWidth / 16.0f,  -10.0f * halfHeight / 16.0f),
                new Vector2(3.0f * halfWidth / 16.0f,  -10.0f * halfHeight / 16.0f),
                new Vector2(3.0f * halfWidth / 16.0f, 16.0f * halfHeight / 16.0f),
                new Vector2(-3.0f * halfWidth / 16.0f, 16.0f * halfHeight / 16.0f),
                new Vector2(-3.0f * halfWidth / 16.0f, -10.0f * halfHeight / 16.0f),
                new Vector2(-16.0f * halfWidth / 16.0f, -10.0f * halfHeight / 16.0f)
        } );

        final List<Vector2> tris = new EarClippingTriangulator().computeTriangles(bodyPointList);

        return PhysicsFactory.createTrianglulatedBody(pPhysicsWorld, pShape, tris, pBodyType, pFixtureDef);
    }

    public static Body createHexagonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        float pixelsToMeters = 32.0F;

        // As with the trapezoid, these are full sizes in meters, and hexagonVertices halves them.
        final float halfWidth = pShape.getWidthScaled() / pixelsToMeters;
        final float halfHeight = pShape.getHeightScaled() / pixelsToMeters;

        return createPositionedPolygonBody(pPhysicsWorld, pShape, pBodyType, hexagonVertices(halfWidth, halfHeight), pFixtureDef, pixelsToMeters);
    }

    /**
     * Six points: the left and right tips sit at ±width/2 on the x axis, and the other four
     * corners are inset to 0.8766234 of that half width at ±height/2. With arguments 2 and 2 the
     * points are (±0.8766234, ±1) and (±1, 0).
     */
    public static Vector2[] hexagonVertices(float width, float height) {
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;
        final float insetHalfWidth = 0.8766234f * width / 2;

        return new Vector2[]{new Vector2(-insetHalfWidth, -halfHeight),
                new Vector2(insetHalfWidth, -halfHeight),
                new Vector2(halfWidth, 0f),
                new Vector2(insetHalfWidth, halfHeight),
                new Vector2(-insetHalfWidth, halfHeight),
                new Vector2(-halfWidth, 0f)};
    }

    /**
     * Creates a circle body at an explicit pixel position instead of at the shape, with no
     * rotation-center offset, so x and y become the body's center. It uses its own FixtureDef with
     * density 0.5, elasticity 0.1 and friction 0.1, so the caller's fixture settings play no part.
     */
    public static Body createDummyBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, float x, float y, final BodyType pBodyType) {
        float pixelsToMeters = 32.0F;
        final BodyDef circleBodyDef = new BodyDef();
        circleBodyDef.type = pBodyType;
        circleBodyDef.position.x = x / pixelsToMeters;
        circleBodyDef.position.y = y / pixelsToMeters;

        final Body circleBody = pPhysicsWorld.createBody(circleBodyDef);
        // marked so that DummyContactFilter keeps it from colliding
        circleBody.setUserData("isDummy");

        float circleBodyPixelsToMeters = 32.0F;
        final CircleShape circleBoxPoly = new CircleShape();
        final FixtureDef circleBoxFixtureDef = PhysicsFactory.createFixtureDef(0.5f,0.1f,0.1f);
        circleBoxFixtureDef.shape = circleBoxPoly;
        // The radius is the smaller full dimension, not half of it: a 40 x 60 px shape gives a 40
        // px radius, which is 1.25 m.
        float radius = Math.min(pShape.getWidthScaled(), pShape.getHeightScaled());
        circleBoxPoly.setRadius(radius / circleBodyPixelsToMeters);
        circleBody.createFixture(circleBoxFixtureDef);
        circleBoxPoly.dispose();

        return circleBody;
    }

    /**
     * Built the same way as createDummyBody; the only difference is a density of 0.01, which makes
     * the body far lighter for the same radius.
     */
    public static Body createDummySensorBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, float x, float y, final BodyType pBodyType) {
        float pixelsToMeters = 32.0F;
        final BodyDef circleBodyDef = new BodyDef();
        circleBodyDef.type = pBodyType;
        circleBodyDef.position.x = x / pixelsToMeters;
        circleBodyDef.position.y = y / pixelsToMeters;

        final Body circleBody = pPhysicsWorld.createBody(circleBodyDef);
        // marked so that DummyContactFilter keeps it from colliding
        circleBody.setUserData("isDummy");

        float circleBodyPixelsToMeters = 32.0F;
        final CircleShape circleBoxPoly = new CircleShape();
        final FixtureDef circleBoxFixtureDef = PhysicsFactory.createFixtureDef(0.01f,0.1f,0.1f);
        circleBoxFixtureDef.shape = circleBoxPoly;
        float radius = Math.min(pShape.getWidthScaled(), pShape.getHeightScaled());
        circleBoxPoly.setRadius(radius / circleBodyPixelsToMeters);
        circleBody.createFixture(circleBoxFixtureDef);
        circleBoxPoly.dispose();

        return circleBody;
    }

    // places the polygon at the shape's rotation center and takes over its velocities
    private static Body createPositionedPolygonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final Vector2[] pVertices, final FixtureDef pFixtureDef, final float pPixelsToMeters) {
        // No angle is set here, so the body starts unrotated whatever the shape's rotation is.
        final BodyDef polygonBodyDef = new BodyDef();
        polygonBodyDef.type = pBodyType;
        // Body origin at the shape's rotation center in meters. The vertex helpers build outlines
        // around the origin, so the polygon centers on that point.
        polygonBodyDef.position.x = (pShape.getX() + pShape.getRotationCenterX()) / 32.0F;
        polygonBodyDef.position.y = (pShape.getY() + pShape.getRotationCenterY()) / 32.0F;
        polygonBodyDef.linearVelocity.set(pShape.getVelocityX(), pShape.getVelocityY());
        polygonBodyDef.angularVelocity = pShape.getAngularVelocity();

        final Body polygonBody = pPhysicsWorld.createBody(polygonBodyDef);

        final PolygonShape polygonShape = new PolygonShape();
        polygonShape.set(pVertices);
        pFixtureDef.shape = polygonShape;
        polygonBody.createFixture(pFixtureDef);
        // The fixture already holds the geometry, so the temporary polygon is released right away.
        polygonShape.dispose();

        return polygonBody;
    }
}
