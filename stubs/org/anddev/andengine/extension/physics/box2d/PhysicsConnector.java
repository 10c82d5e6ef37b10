// Stand-in for the engine's Box2D extension class PhysicsConnector, written from the game's
// callers: after each physics step it moves its shape after its body, at 32 pixels per metre,
// through the shape's own (overridable) setters, so position listeners fire as in play.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.Shape;

public class PhysicsConnector implements IUpdateHandler {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;

    protected final Shape mShape;
    protected final Body mBody;
    protected final boolean mUpdatePosition;
    protected final boolean mUpdateRotation;
    // Stored only: every caller passes false, and the shape has no velocity setters to copy into.
    protected final boolean mUpdateLinearVelocity;
    protected final boolean mUpdateAngularVelocity;

    public PhysicsConnector(final Shape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation,
            final boolean pUpdateLinearVelocity, final boolean pUpdateAngularVelocity) {
        this.mShape = pShape;
        this.mBody = pBody;
        this.mUpdatePosition = pUpdatePosition;
        this.mUpdateRotation = pUpdateRotation;
        this.mUpdateLinearVelocity = pUpdateLinearVelocity;
        this.mUpdateAngularVelocity = pUpdateAngularVelocity;
    }

    public Shape getShape() {
        return this.mShape;
    }

    public Body getBody() {
        return this.mBody;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (this.mUpdatePosition) {
            final Vector2 position = this.mBody.getPosition();
            this.mShape.setPosition(position.x * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getRotationCenterX(),
                    position.y * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getRotationCenterY());
        }
        if (this.mUpdateRotation) {
            this.mShape.setRotation((float) Math.toDegrees(this.mBody.getAngle()));
        }
    }

    @Override
    public void reset() {
    }
}
