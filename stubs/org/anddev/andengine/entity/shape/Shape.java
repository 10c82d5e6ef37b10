// Stand-in for the engine's org.anddev.andengine.entity.shape.Shape, written from the game's callers:
// a rectangle with top-left position, size, rotation (degrees, clockwise) and scale about centres
// relative to the top-left, alpha, visibility and shape modifiers. Constructors set fields only
// (subclasses override the setters and read their own fields).
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape implements IShape, ITouchArea {
    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    protected final float mBaseX;
    protected final float mBaseY;
    protected final float mBaseWidth;
    protected final float mBaseHeight;
    protected float mRotation;
    protected float mRotationCenterX;
    protected float mRotationCenterY;
    protected float mScaleX = 1;
    protected float mScaleY = 1;
    protected float mScaleCenterX;
    protected float mScaleCenterY;
    protected float mAlpha = 1;
    protected boolean mVisible = true;
    protected boolean mUpdatePhysics = true;
    protected float mVelocityX;
    protected float mVelocityY;
    protected float mAngularVelocity;
    /** Guarded by itself; the update pass walks a copy. */
    public final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

    public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
        mX = mBaseX = pX;
        mY = mBaseY = pY;
        mWidth = mBaseWidth = pWidth;
        mHeight = mBaseHeight = pHeight;
        mRotationCenterX = mScaleCenterX = pWidth / 2;
        mRotationCenterY = mScaleCenterY = pHeight / 2;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getBaseX() {
        return mBaseX;
    }

    public float getBaseY() {
        return mBaseY;
    }

    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
        onPositionChanged();
    }

    /** Called after every change of the position. */
    protected void onPositionChanged() {
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setWidth(final float pWidth) {
        mWidth = pWidth;
    }

    public void setHeight(final float pHeight) {
        mHeight = pHeight;
    }

    public float getBaseWidth() {
        return mBaseWidth;
    }

    public float getBaseHeight() {
        return mBaseHeight;
    }

    public float getWidthScaled() {
        return mWidth * mScaleX;
    }

    public float getHeightScaled() {
        return mHeight * mScaleY;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    public float getRotationCenterX() {
        return mRotationCenterX;
    }

    public float getRotationCenterY() {
        return mRotationCenterY;
    }

    public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScaleX(final float pScaleX) {
        mScaleX = pScaleX;
    }

    public void setScaleY(final float pScaleY) {
        mScaleY = pScaleY;
    }

    public void setScale(final float pScale) {
        setScale(pScale, pScale);
    }

    /** Goes through setScaleX/setScaleY so subclasses that follow the scale see it. */
    public void setScale(final float pScaleX, final float pScaleY) {
        setScaleX(pScaleX);
        setScaleY(pScaleY);
    }

    public float getScaleCenterX() {
        return mScaleCenterX;
    }

    public float getScaleCenterY() {
        return mScaleCenterY;
    }

    public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
        mScaleCenterX = pScaleCenterX;
        mScaleCenterY = pScaleCenterY;
    }

    public float getVelocityX() {
        return mVelocityX;
    }

    public float getVelocityY() {
        return mVelocityY;
    }

    public float getAngularVelocity() {
        return mAngularVelocity;
    }

    /** false: the shape does not move itself by its velocities (physics moves it). */
    public void setUpdatePhysics(final boolean pUpdatePhysics) {
        mUpdatePhysics = pUpdatePhysics;
    }

    public void setAlpha(final float pAlpha) {
        mAlpha = pAlpha;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    public void addShapeModifier(final IShapeModifier pShapeModifier) {
        synchronized (mShapeModifiers) {
            mShapeModifiers.add(pShapeModifier);
        }
    }

    public boolean removeShapeModifier(final IShapeModifier pShapeModifier) {
        synchronized (mShapeModifiers) {
            return mShapeModifiers.remove(pShapeModifier);
        }
    }

    public void clearShapeModifiers() {
        synchronized (mShapeModifiers) {
            mShapeModifiers.clear();
        }
    }

    /** Hit test on the rectangle after scale (about the scale centre) and rotation (about the rotation centre). */
    public boolean contains(final float pX, final float pY) {
        final float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local != null && local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
    }

    /** The point relative to the unscaled, unrotated top-left; null when a scale is 0. */
    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        if (mScaleX == 0 || mScaleY == 0) {
            return null;
        }
        final double rad = Math.toRadians(-mRotation);
        final float cos = (float) Math.cos(rad);
        final float sin = (float) Math.sin(rad);
        final float rx = mX + mRotationCenterX;
        final float ry = mY + mRotationCenterY;
        final float x = rx + (pX - rx) * cos - (pY - ry) * sin;
        final float y = ry + (pX - rx) * sin + (pY - ry) * cos;
        final float sx = mX + mScaleCenterX;
        final float sy = mY + mScaleCenterY;
        return new float[] { sx + (x - sx) / mScaleX - mX, sy + (y - sy) / mScaleY - mY };
    }

    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return false;
    }

    public final void onUpdate(final float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    /** Once per tick: the own velocities (unless physics drives the shape), then the modifiers. */
    protected void onManagedUpdate(final float pSecondsElapsed) {
        if (mUpdatePhysics) {
            if (mVelocityX != 0 || mVelocityY != 0) {
                setPosition(mX + mVelocityX * pSecondsElapsed, mY + mVelocityY * pSecondsElapsed);
            }
            if (mAngularVelocity != 0) {
                setRotation(mRotation + mAngularVelocity * pSecondsElapsed);
            }
        }
        final IShapeModifier[] modifiers;
        synchronized (mShapeModifiers) {
            if (mShapeModifiers.isEmpty()) {
                return;
            }
            modifiers = mShapeModifiers.toArray(new IShapeModifier[mShapeModifiers.size()]);
        }
        for (final IShapeModifier modifier : modifiers) {
            modifier.onUpdateShape(pSecondsElapsed, this);
        }
        synchronized (mShapeModifiers) {
            for (final IShapeModifier modifier : modifiers) {
                if (modifier.isFinished()) {
                    mShapeModifiers.remove(modifier);
                }
            }
        }
    }

    /**
     * Draws nothing in this stub. In AndEngine, a visible shape is drawn here with GL through the
     * camera.
     */
    public void onDraw(final GL10 pGL, final Camera pCamera) {
    }

    /** Back to the constructor's position and size, unrotated, unscaled, opaque and visible. */
    public void reset() {
        mX = mBaseX;
        mY = mBaseY;
        mWidth = mBaseWidth;
        mHeight = mBaseHeight;
        mRotation = 0;
        mScaleX = mScaleY = 1;
        mAlpha = 1;
        mVisible = true;
        synchronized (mShapeModifiers) {
            for (final IShapeModifier modifier : mShapeModifiers) {
                modifier.reset();
            }
        }
        onPositionChanged();
    }
}
