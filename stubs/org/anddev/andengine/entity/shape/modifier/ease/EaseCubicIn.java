// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.ease.EaseCubicIn, written from the game's callers: cubic ease-in.
package org.anddev.andengine.entity.shape.modifier.ease;

public class EaseCubicIn implements IEaseFunction {
    private static EaseCubicIn INSTANCE;

    private EaseCubicIn() {
    }

    public static synchronized EaseCubicIn getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseCubicIn();
        }
        return INSTANCE;
    }

    public float getPercentage(final float t) {
        return t * t * t;
    }
}
