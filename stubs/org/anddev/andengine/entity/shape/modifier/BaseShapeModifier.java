// Stand-in for the engine's base shape modifier (org.anddev.andengine.entity.shape.modifier), written from
// the game's callers: runs for a duration and tells its listener once when it is done.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class BaseShapeModifier implements IShapeModifier {
    protected boolean mFinished;
    protected IShapeModifierListener mShapeModifierListener;
    protected final float mDuration;
    private float mSecondsElapsed;
    private boolean mStarted;

    public BaseShapeModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
        mDuration = pDuration;
        mShapeModifierListener = pShapeModifierListener;
    }

    public abstract IShapeModifier clone();

    public IShapeModifierListener getShapeModifierListener() {
        return mShapeModifierListener;
    }

    public void setShapeModifierListener(final IShapeModifierListener pShapeModifierListener) {
        mShapeModifierListener = pShapeModifierListener;
    }

    public float getDuration() {
        return mDuration;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void reset() {
        mFinished = false;
        mStarted = false;
        mSecondsElapsed = 0;
    }

    public float onUpdateShape(final float pSecondsElapsed, final IShape pShape) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onModifierStarted(pShape);
        }
        final float used;
        if (pSecondsElapsed >= mDuration - mSecondsElapsed) {
            used = Math.max(0, mDuration - mSecondsElapsed);
            mSecondsElapsed = mDuration;
        } else {
            used = pSecondsElapsed;
            mSecondsElapsed += pSecondsElapsed;
        }
        onModifierUpdate(pShape, mDuration <= 0 ? 1 : mSecondsElapsed / mDuration);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            if (mShapeModifierListener != null) {
                mShapeModifierListener.onModifierFinished(this, pShape);
            }
        }
        return used;
    }

    protected void onModifierStarted(final IShape pShape) {
    }

    /** pPercentageDone runs linearly from just above 0 to 1. */
    protected void onModifierUpdate(final IShape pShape, final float pPercentageDone) {
    }

    protected static float ease(final org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction pEaseFunction, final float pPercentageDone) {
        return pEaseFunction == null ? pPercentageDone : pEaseFunction.getPercentage(pPercentageDone);
    }
}
