// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.BaseSingleValueSpanModifier, written
// from the game's callers: eases one value from pFromValue to pToValue over the duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;

public abstract class BaseSingleValueSpanModifier extends BaseShapeModifier {
    protected final float mFromValue;
    protected final float mToValue;
    protected final IEaseFunction mEaseFunction;

    public BaseSingleValueSpanModifier(final float pDuration, final float pFromValue, final float pToValue,
            final IShapeModifierListener pShapeModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, pShapeModifierListener);
        mFromValue = pFromValue;
        mToValue = pToValue;
        mEaseFunction = pEaseFunction;
    }

    protected BaseSingleValueSpanModifier(final BaseSingleValueSpanModifier pModifier) {
        this(pModifier.mDuration, pModifier.mFromValue, pModifier.mToValue, pModifier.mShapeModifierListener, pModifier.mEaseFunction);
    }

    protected abstract void onSetInitialValue(IShape pShape, float pValue);

    protected abstract void onSetValue(IShape pShape, float pPercentageDone, float pValue);

    @Override
    protected void onModifierStarted(final IShape pShape) {
        onSetInitialValue(pShape, mFromValue);
    }

    @Override
    protected void onModifierUpdate(final IShape pShape, final float pPercentageDone) {
        onSetValue(pShape, pPercentageDone, mFromValue + (mToValue - mFromValue) * ease(mEaseFunction, pPercentageDone));
    }
}
