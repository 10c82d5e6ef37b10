// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.ParallelModifier, written from the
// game's callers: runs its modifiers together (their own listeners still fire) and finishes when all have.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelModifier extends BaseShapeModifier {
    private final IShapeModifier[] mShapeModifiers;

    public ParallelModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
        super(longest(pShapeModifiers), pShapeModifierListener);
        mShapeModifiers = pShapeModifiers;
    }

    private static float longest(final IShapeModifier[] pShapeModifiers) {
        float duration = 0;
        for (final IShapeModifier modifier : pShapeModifiers) {
            duration = Math.max(duration, modifier.getDuration());
        }
        return duration;
    }

    @Override
    public ParallelModifier clone() {
        final IShapeModifier[] copies = new IShapeModifier[mShapeModifiers.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = mShapeModifiers[i].clone();
        }
        return new ParallelModifier(mShapeModifierListener, copies);
    }

    @Override
    public void reset() {
        super.reset();
        for (final IShapeModifier modifier : mShapeModifiers) {
            modifier.reset();
        }
    }

    @Override
    public float onUpdateShape(final float pSecondsElapsed, final IShape pShape) {
        if (mFinished) {
            return 0;
        }
        float used = 0;
        boolean allFinished = true;
        for (final IShapeModifier modifier : mShapeModifiers) {
            if (!modifier.isFinished()) {
                used = Math.max(used, modifier.onUpdateShape(pSecondsElapsed, pShape));
            }
            allFinished &= modifier.isFinished();
        }
        if (allFinished) {
            mFinished = true;
            if (mShapeModifierListener != null) {
                mShapeModifierListener.onModifierFinished(this, pShape);
            }
        }
        return used;
    }
}
