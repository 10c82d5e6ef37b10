/*
 * Narrows a press button's hit test to a circle, so taps in the corners of its square texture do
 * not count.
 */
package com.dordezo.manicmechanics.buttons;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class CircleButton extends PressButton {
	
	public CircleButton(BaseGameActivity act, final float pX, final float pY, final float width,
			final float height, final TiledTextureRegion region) {
		super(act, pX, pY, width, height, region);
	}

	@Override
	public boolean contains(float pX, float pY) {
        // The circle fills the top-left square whose side is the scaled height. For example, mX
        // 100, mY 50 and height 60 give centre (130,80) and radius 30, so (155,80) hits and
        // (161,80) misses.
        final float radius = this.getHeightScaled() / 2;
        final float cX = this.mX + radius;
        final float cY = this.mY + radius;
                        
		return Math.sqrt(Math.pow(pX - cX, 2) + Math.pow(pY - cY, 2)) < radius;
	}

}
