// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.SequenceModifier, written from the
// game's callers: runs its modifiers one after another through an InternalModifierListener installed on
// the current one (their own listeners are replaced).
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceModifier extends BaseShapeModifier {
    protected final IShapeModifier[] mSubSequenceShapeModifiers;
    protected int mCurrentSubSequenceShapeModifier;
    protected ISubSequenceShapeModifierListener mSubSequenceModiferListener;
    private final InternalModifierListener mInternalModifierListener = new InternalModifierListener();

    public SequenceModifier(final IShapeModifier... pShapeModifiers) {
        this(null, pShapeModifiers);
    }

    public SequenceModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
        super(total(pShapeModifiers), pShapeModifierListener);
        mSubSequenceShapeModifiers = pShapeModifiers;
        pShapeModifiers[0].setShapeModifierListener(mInternalModifierListener);
    }

    private static float total(final IShapeModifier[] pShapeModifiers) {
        float duration = 0;
        for (final IShapeModifier modifier : pShapeModifiers) {
            duration += modifier.getDuration();
        }
        return duration;
    }

    @Override
    public SequenceModifier clone() {
        final IShapeModifier[] copies = new IShapeModifier[mSubSequenceShapeModifiers.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = mSubSequenceShapeModifiers[i].clone();
        }
        final SequenceModifier copy = new SequenceModifier(mShapeModifierListener, copies);
        copy.mSubSequenceModiferListener = mSubSequenceModiferListener;
        return copy;
    }

    @Override
    public void reset() {
        super.reset();
        mCurrentSubSequenceShapeModifier = 0;
        for (final IShapeModifier modifier : mSubSequenceShapeModifiers) {
            modifier.reset();
        }
        mSubSequenceShapeModifiers[0].setShapeModifierListener(mInternalModifierListener);
    }

    @Override
    public float onUpdateShape(final float pSecondsElapsed, final IShape pShape) {
        float used = 0;
        while (!mFinished) {
            final int index = mCurrentSubSequenceShapeModifier;
            used += mSubSequenceShapeModifiers[index].onUpdateShape(pSecondsElapsed - used, pShape);
            if (mCurrentSubSequenceShapeModifier == index || used >= pSecondsElapsed) {
                break;
            }
        }
        return used;
    }

    /** Moves on to the next modifier, or finishes the sequence after the last one. */
    protected void onHandleModifierFinished(final InternalModifierListener pModifierListener, final IShapeModifier pShapeModifier, final IShape pShape) {
        mCurrentSubSequenceShapeModifier++;
        if (mCurrentSubSequenceShapeModifier < mSubSequenceShapeModifiers.length) {
            mSubSequenceShapeModifiers[mCurrentSubSequenceShapeModifier].setShapeModifierListener(pModifierListener);
            if (mSubSequenceModiferListener != null) {
                mSubSequenceModiferListener.onSubSequenceFinished(pShapeModifier, pShape, mCurrentSubSequenceShapeModifier);
            }
        } else {
            mFinished = true;
            if (mShapeModifierListener != null) {
                mShapeModifierListener.onModifierFinished(this, pShape);
            }
        }
    }

    public class InternalModifierListener implements IShapeModifierListener {
        public void onModifierFinished(final IShapeModifier pShapeModifier, final IShape pShape) {
            onHandleModifierFinished(this, pShapeModifier, pShape);
        }
    }

    public interface ISubSequenceShapeModifierListener {
        void onSubSequenceFinished(IShapeModifier pShapeModifier, IShape pShape, int pSubSequenceIndex);
    }
}
