/*
 * A circular button that zooms the camera fully in while held. Press sets the zoom factor to the
 * camera's maximum, and release tells the camera its zoom changed.
 */
package com.dordezo.manicmechanics.buttons;

import com.dordezo.manicmechanics.camera.GameCamera;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class ZoomInButton extends CircleButton {
	
	private final GameCamera camera;

	public ZoomInButton(final BaseGameActivity act,GameCamera cam, final float pX, final float pY, final float width,
			final float height, final TiledTextureRegion region) {
		super(act, pX, pY, width, height, region);
		camera=cam;
	}

	@Override
	public final void pressAction() {
		super.pressAction();
        // Jumps straight to the limit instead of stepping, so repeated presses have the same
        // effect.
        camera.setZoomFactor(camera.getMaxZoom());
	}

	@Override
	public final void releaseAction() {
		super.releaseAction();
		camera.onZoomChanged();
	}


}
