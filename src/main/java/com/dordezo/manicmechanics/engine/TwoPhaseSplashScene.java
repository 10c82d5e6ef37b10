/*
 * Single-layer splash scene whose sprite fills the camera's bounds and runs a two-step scale
 * animation. The sprite eases from 0.62 down to 0.55, then eases up to 0.66.
 */
package com.dordezo.manicmechanics.engine;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseCubicInOut;
import org.anddev.andengine.entity.shape.modifier.ease.EaseCubicOut;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class TwoPhaseSplashScene extends Scene {
	public TwoPhaseSplashScene(final Camera camera, final TextureRegion splashTextureRegion, final float pDuration, final float pStartScale, final float pMidScale,
			final float pEndScale) {
		// One layer, which getTopLayer then returns.
		super(1);

		final Sprite splashSprite = new Sprite(camera.getMinX(), camera.getMinY(), camera.getWidth(), camera.getHeight(), splashTextureRegion);
		// Set to the first modifier's start value so the sprite does not jump when the sequence
		// begins.
		splashSprite.setScale(0.62f);

		final float startScale = 0.62f;
		final float midScale = 0.55f;
		final float endScale = 0.66f;

		// The phases last 2/3 s and 4/3 s, 2 s in all. The duration and scale arguments are not
		// used.
		splashSprite.addShapeModifier(new SequenceModifier(new ScaleModifier(0.6666667f, startScale, midScale, EaseCubicOut.getInstance()),
				new ScaleModifier(1.3333334f, midScale, endScale, EaseCubicInOut.getInstance())));

		this.getTopLayer().addEntity(splashSprite);
	}
}
