/*
 * The counterpart of ExpandButton for a ScrollingScene. Pressing hands the scene this pointer and
 * seeds press and saved coordinates with the opposite sign; releasing saves the scroll position
 * and drops the pointer.
 */
package com.dordezo.manicmechanics.buttons;

import com.dordezo.manicmechanics.ui.hud.ScrollingScene;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class ShrinkButton extends PressButton {

	private ScrollingScene owner;

	public ShrinkButton(ScrollingScene s, float pX, float pY, float width,
			float height,
			TiledTextureRegion pTiledTextureRegion) {
		super(s.activity, pX, pY, width, height, pTiledTextureRegion);
		owner = s;
	}

	@Override
	public final void pressAction() {
		super.pressAction();
		owner.buttonPointerId = this.pointerId;
		// The press point starts one view size past contentLength, where ExpandButton starts it at
		// zero.
		owner.pressX = owner.contentLength + owner.viewWidth;
		owner.pressY = owner.contentLength + owner.viewHeight;
		// These are the negation of ExpandButton's saved values. For example, extraSpace 10,
		// contentLength 100 and viewWidth 50 give -190 here and 190 there.
		owner.savedX = owner.extraSpace - owner.contentLength - 2
				* owner.viewWidth;
		owner.savedY = owner.extraSpace - owner.contentLength - 2
				* owner.viewHeight;
	}

	@Override
	public final void releaseAction() {
		super.releaseAction();
		owner.saveScrollPosition();
		owner.buttonPointerId = -1;
	}

}
