// Stand-in for the engine's org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy,
// written from the game's callers: keeps the view at a width/height ratio (nothing to lay out here).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    private final float mRatio;

    public RatioResolutionPolicy(final float pRatio) {
        mRatio = pRatio;
    }

    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
        this(pWidthRatio / pHeightRatio);
    }
}
