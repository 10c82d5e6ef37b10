/*
 * A press button that drives a ScrollingScene. Pressing hands the scene this button's pointer and
 * seeds its press and saved coordinates; releasing makes the scene save its scroll position and
 * drop the pointer.
 */
package com.dordezo.manicmechanics.buttons;

import com.dordezo.manicmechanics.ui.hud.ScrollingScene;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class ExpandButton extends PressButton {

	private ScrollingScene owner;
	
	public ExpandButton(ScrollingScene s, float pX, float pY, float width,float height,
			TiledTextureRegion pTiledTextureRegion) {
		super(s.activity, pX, pY, width, height, pTiledTextureRegion);
		owner = s;
	}

    @Override
    public final void pressAction() {
        super.pressAction();
        owner.buttonPointerId = this.pointerId;
        owner.pressX = 0;
        owner.pressY = 0;
        // Saved values sit two view sizes past contentLength minus extraSpace. ShrinkButton seeds
        // exactly the negated values.
        owner.savedX = owner.contentLength - owner.extraSpace + 2 * owner.viewWidth;
        owner.savedY = owner.contentLength - owner.extraSpace + 2 * owner.viewHeight;
    }
    
    @Override
    public final void releaseAction() {
        super.releaseAction();
        owner.saveScrollPosition();
        owner.buttonPointerId = -1;
    }
}
