// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.MoveModifier, written from the game's
// callers: moves the shape's top-left through setPosition, so every step reaches onPositionChanged.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;

public class MoveModifier extends BaseShapeModifier {
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private final IEaseFunction mEaseFunction;

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null, null);
    }

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY,
            final IShapeModifierListener pShapeModifierListener) {
        this(pDuration, pFromX, pToX, pFromY, pToY, pShapeModifierListener, null);
    }

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY,
            final IEaseFunction pEaseFunction) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null, pEaseFunction);
    }

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY,
            final IShapeModifierListener pShapeModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, pShapeModifierListener);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
        mEaseFunction = pEaseFunction;
    }

    @Override
    public MoveModifier clone() {
        return new MoveModifier(mDuration, mFromX, mToX, mFromY, mToY, mShapeModifierListener, mEaseFunction);
    }

    @Override
    protected void onModifierUpdate(final IShape pShape, final float pPercentageDone) {
        final float p = ease(mEaseFunction, pPercentageDone);
        pShape.setPosition(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
    }
}
