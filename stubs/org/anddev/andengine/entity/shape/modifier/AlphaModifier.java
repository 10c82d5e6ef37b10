// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.AlphaModifier, written from the game's callers:
// eases the shape's alpha (0 transparent to 1 opaque).
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;

public class AlphaModifier extends BaseSingleValueSpanModifier {
    public AlphaModifier(final float pDuration, final float pFrom, final float pTo, final IEaseFunction pEaseFunction) {
        super(pDuration, pFrom, pTo, null, pEaseFunction);
    }

    protected AlphaModifier(final AlphaModifier pModifier) {
        super(pModifier);
    }

    @Override
    public AlphaModifier clone() {
        return new AlphaModifier(this);
    }

    @Override
    protected void onSetInitialValue(final IShape pShape, final float pValue) {
        pShape.setAlpha(pValue);
    }

    @Override
    protected void onSetValue(final IShape pShape, final float pPercentageDone, final float pValue) {
        pShape.setAlpha(pValue);
    }
}
