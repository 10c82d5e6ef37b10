// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.DelayModifier, written from the game's
// callers: waits for its duration, then tells its listener.
package org.anddev.andengine.entity.shape.modifier;

public class DelayModifier extends BaseShapeModifier {
    public DelayModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
        super(pDuration, pShapeModifierListener);
    }

    @Override
    public DelayModifier clone() {
        return new DelayModifier(mDuration, mShapeModifierListener);
    }
}
