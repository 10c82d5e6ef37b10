// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.ScaleModifier, written from the game's callers:
// eases the shape's uniform scale.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;

public class ScaleModifier extends BaseSingleValueSpanModifier {
    public ScaleModifier(final float pDuration, final float pFrom, final float pTo, final IEaseFunction pEaseFunction) {
        super(pDuration, pFrom, pTo, null, pEaseFunction);
    }

    protected ScaleModifier(final ScaleModifier pModifier) {
        super(pModifier);
    }

    @Override
    public ScaleModifier clone() {
        return new ScaleModifier(this);
    }

    @Override
    protected void onSetInitialValue(final IShape pShape, final float pValue) {
        pShape.setScale(pValue);
    }

    @Override
    protected void onSetValue(final IShape pShape, final float pPercentageDone, final float pValue) {
        pShape.setScale(pValue);
    }
}
