// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.RotationModifier, written from the game's callers:
// eases the shape's rotation in degrees.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;

public class RotationModifier extends BaseSingleValueSpanModifier {
    public RotationModifier(final float pDuration, final float pFrom, final float pTo, final IEaseFunction pEaseFunction) {
        super(pDuration, pFrom, pTo, null, pEaseFunction);
    }

    public RotationModifier(final float pDuration, final float pFrom, final float pTo, final IShapeModifierListener pShapeModifierListener) {
        super(pDuration, pFrom, pTo, pShapeModifierListener, null);
    }

    protected RotationModifier(final RotationModifier pModifier) {
        super(pModifier);
    }

    @Override
    public RotationModifier clone() {
        return new RotationModifier(this);
    }

    @Override
    protected void onSetInitialValue(final IShape pShape, final float pValue) {
        pShape.setRotation(pValue);
    }

    @Override
    protected void onSetValue(final IShape pShape, final float pPercentageDone, final float pValue) {
        pShape.setRotation(pValue);
    }
}
