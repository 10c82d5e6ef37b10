// Stand-in for the engine's org.anddev.andengine.engine.camera.Camera, written from the game's callers:
// a centre and a configured size; the visible scene rectangle is centre +- size/2. The constructor sets
// fields only (subclasses override the setters).
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.input.touch.TouchEvent;

public class Camera {
    protected float mCenterX;
    protected float mCenterY;
    protected final float mWidth;
    protected final float mHeight;
    private HUD mHUD;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
        mCenterX = pX + pWidth / 2;
        mCenterY = pY + pHeight / 2;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }

    public float getMinX() {
        return mCenterX - mWidth / 2;
    }

    public float getMaxX() {
        return mCenterX + mWidth / 2;
    }

    public float getMinY() {
        return mCenterY - mHeight / 2;
    }

    public float getMaxY() {
        return mCenterY + mHeight / 2;
    }

    /** Called every tick with the seconds since the last one. */
    public void onUpdate(final float pSecondsElapsed) {
    }

    public HUD getHUD() {
        return mHUD;
    }

    public void setHUD(final HUD pHUD) {
        mHUD = pHUD;
        if (pHUD != null) {
            pHUD.setCamera(this);
        }
    }

    /** In place: HUD (screen) coordinates to scene coordinates. */
    public void convertHUDToSceneTouchEvent(final TouchEvent pTouchEvent) {
        pTouchEvent.set(pTouchEvent.getX() + getMinX(), pTouchEvent.getY() + getMinY());
    }

    /** In place: scene coordinates to HUD (screen) coordinates. */
    public void convertSceneToHUDTouchEvent(final TouchEvent pTouchEvent) {
        pTouchEvent.set(pTouchEvent.getX() - getMinX(), pTouchEvent.getY() - getMinY());
    }
}
