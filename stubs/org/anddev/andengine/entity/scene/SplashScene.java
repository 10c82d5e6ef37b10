// Stand-in for the engine's org.anddev.andengine.entity.scene.SplashScene, written from the game's callers:
// one layer with a full-camera sprite of the region, scaled from pFromScale to pToScale over pDuration.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SplashScene extends Scene {
    public SplashScene(final Camera pCamera, final TextureRegion pTextureRegion, final float pDuration, final float pFromScale, final float pToScale) {
        super(1);
        final Sprite sprite = new Sprite(pCamera.getMinX(), pCamera.getMinY(), pCamera.getWidth(), pCamera.getHeight(), pTextureRegion);
        sprite.setScale(pFromScale);
        sprite.addShapeModifier(new ScaleModifier(pDuration, pFromScale, pToScale, null));
        getTopLayer().addEntity(sprite);
    }
}
