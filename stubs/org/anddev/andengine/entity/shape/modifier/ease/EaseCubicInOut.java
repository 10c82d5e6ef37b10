// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.ease.EaseCubicInOut, written from the game's callers: cubic ease-in for the first half, ease-out for the second.
package org.anddev.andengine.entity.shape.modifier.ease;

public class EaseCubicInOut implements IEaseFunction {
    private static EaseCubicInOut INSTANCE;

    private EaseCubicInOut() {
    }

    public static synchronized EaseCubicInOut getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseCubicInOut();
        }
        return INSTANCE;
    }

    public float getPercentage(final float t) {
        if (t < 0.5f) {
            return 4 * t * t * t;
        }
        final float u = t - 1;
        return 4 * u * u * u + 1;
    }
}
