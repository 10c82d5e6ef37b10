// Stand-in for the engine's org.anddev.andengine.entity.scene.background.SpriteBackground, written from the game's callers.
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public class SpriteBackground implements IBackground {
    private final Sprite mSprite;

    public SpriteBackground(final Sprite pSprite) {
        mSprite = pSprite;
    }

    public Sprite getSprite() {
        return mSprite;
    }

    public void onDraw(final GL10 pGL, final Camera pCamera) {
        mSprite.onDraw(pGL, pCamera);
    }
}
