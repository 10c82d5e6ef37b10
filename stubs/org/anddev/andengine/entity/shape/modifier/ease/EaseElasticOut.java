// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.ease.EaseElasticOut, written from the game's callers: overshoots and settles like a spring (period 0.3).
package org.anddev.andengine.entity.shape.modifier.ease;

public class EaseElasticOut implements IEaseFunction {
    private static EaseElasticOut INSTANCE;

    private EaseElasticOut() {
    }

    public static synchronized EaseElasticOut getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseElasticOut();
        }
        return INSTANCE;
    }

    public float getPercentage(final float t) {
        if (t <= 0 || t >= 1) {
            return t <= 0 ? 0 : 1;
        }
        final float period = 0.3f;
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * (2 * Math.PI) / period) + 1);
    }
}
