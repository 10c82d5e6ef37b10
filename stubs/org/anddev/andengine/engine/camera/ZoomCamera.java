// Stand-in for the engine's org.anddev.andengine.engine.camera.ZoomCamera, written from the game's callers:
// zoom > 1 shows less of the scene around the same centre; no clamping.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.input.touch.TouchEvent;

public class ZoomCamera extends Camera {
    protected float mZoomFactor = 1;

    public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public float getZoomFactor() {
        return mZoomFactor;
    }

    public void setZoomFactor(final float pZoomFactor) {
        mZoomFactor = pZoomFactor;
    }

    @Override
    public float getMinX() {
        return mCenterX - mWidth / 2 / mZoomFactor;
    }

    @Override
    public float getMaxX() {
        return mCenterX + mWidth / 2 / mZoomFactor;
    }

    @Override
    public float getMinY() {
        return mCenterY - mHeight / 2 / mZoomFactor;
    }

    @Override
    public float getMaxY() {
        return mCenterY + mHeight / 2 / mZoomFactor;
    }

    @Override
    public void convertHUDToSceneTouchEvent(final TouchEvent pTouchEvent) {
        pTouchEvent.set(pTouchEvent.getX() / mZoomFactor + getMinX(), pTouchEvent.getY() / mZoomFactor + getMinY());
    }

    @Override
    public void convertSceneToHUDTouchEvent(final TouchEvent pTouchEvent) {
        pTouchEvent.set((pTouchEvent.getX() - getMinX()) * mZoomFactor, (pTouchEvent.getY() - getMinY()) * mZoomFactor);
    }
}
