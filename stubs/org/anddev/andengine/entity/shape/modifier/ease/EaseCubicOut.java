// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.ease.EaseCubicOut, written from the game's callers: cubic ease-out.
package org.anddev.andengine.entity.shape.modifier.ease;

public class EaseCubicOut implements IEaseFunction {
    private static EaseCubicOut INSTANCE;

    private EaseCubicOut() {
    }

    public static synchronized EaseCubicOut getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseCubicOut();
        }
        return INSTANCE;
    }

    public float getPercentage(final float t) {
        final float u = t - 1;
        return u * u * u + 1;
    }
}
