// Stand-in for the engine's org.anddev.andengine.entity.sprite.AnimatedSprite, written from the game's
// callers: loops over all tiles, each frame change going through the overridable setCurrentTileIndex.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
    protected final int mFrameCount;
    /** Nanoseconds into the running animation. */
    protected long mAnimationProgress;
    private long mFrameDurationNanos;
    private boolean mAnimationRunning;
    private int mAnimationFrame = -1;

    public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
    }

    public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
        mFrameCount = pTiledTextureRegion.getTileCount();
    }

    /** Loops over every frame, each shown for pFrameDurationEach milliseconds, from frame 0. */
    public void animate(final long pFrameDurationEach) {
        mFrameDurationNanos = Math.max(1, pFrameDurationEach) * 1000000L;
        mAnimationProgress = 0;
        mAnimationFrame = -1;
        mAnimationRunning = true;
    }

    public void stopAnimation() {
        mAnimationRunning = false;
    }

    public void stopAnimation(final int pTileIndex) {
        mAnimationRunning = false;
        setCurrentTileIndex(pTileIndex);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (mAnimationRunning && mFrameCount > 0) {
            mAnimationProgress += (long) (pSecondsElapsed * 1e9);
            final int frame = (int) ((mAnimationProgress / mFrameDurationNanos) % mFrameCount);
            if (frame != mAnimationFrame) {
                mAnimationFrame = frame;
                setCurrentTileIndex(frame);
            }
        }
    }
}
