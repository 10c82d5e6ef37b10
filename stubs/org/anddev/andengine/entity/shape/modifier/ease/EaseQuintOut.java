// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.ease.EaseQuintOut, written from the game's callers: quintic ease-out.
package org.anddev.andengine.entity.shape.modifier.ease;

public class EaseQuintOut implements IEaseFunction {
    private static EaseQuintOut INSTANCE;

    private EaseQuintOut() {
    }

    public static synchronized EaseQuintOut getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseQuintOut();
        }
        return INSTANCE;
    }

    public float getPercentage(final float t) {
        final float u = t - 1;
        return u * u * u * u * u + 1;
    }
}
