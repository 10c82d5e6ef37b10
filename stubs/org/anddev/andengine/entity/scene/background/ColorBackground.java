// Stand-in for the engine's org.anddev.andengine.entity.scene.background.ColorBackground, written from the game's callers.
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public class ColorBackground implements IBackground {
    protected float mRed;
    protected float mGreen;
    protected float mBlue;

    public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    /** Would clear the screen to the colour; nothing to do without GL. */
    public void onDraw(final GL10 pGL, final Camera pCamera) {
    }
}
