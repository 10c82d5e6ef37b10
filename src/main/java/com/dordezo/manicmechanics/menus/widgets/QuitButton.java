/*
 * Two-frame menu button whose release finishes the activity that built it; create loads the
 * texture and places the button before returning it.
 */
package com.dordezo.manicmechanics.menus.widgets;

import com.dordezo.manicmechanics.buttons.PressButton;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class QuitButton extends PressButton{
	
	private BaseGameActivity activity;

	public static QuitButton create(final BaseGameActivity activity, final float pX, final float pY){
		final Texture texture = new Texture(512, 128, TextureOptions.BILINEAR);
		// Two columns by one row give the button its two frames.
		final TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "menu/quit_button.png", 0, 0, 2, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		final QuitButton quitButton = new QuitButton(activity, -500, -500, region);
		// Offsetting by the rotation centre centres the button on (-500,-500); a (128,64) centre
		// puts its top-left at (-628,-564).
		quitButton.setPosition(quitButton.getX()-quitButton.getRotationCenterX(), quitButton.getY()-quitButton.getRotationCenterY());
		return quitButton;
	}
	
	private QuitButton(final BaseGameActivity activity, final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion){
		super(activity, pX, pY, pTiledTextureRegion);
		this.activity = activity;
	}
	
	@Override
	public final void pressAction(){
		super.pressAction();
	}
	@Override
	public final void releaseAction(){
		super.releaseAction();
		// finish() runs after the parent release, so the button's own release behaviour completes
		// first.
		this.activity.finish();
	}
	
	public final void activateSilently(){
		// Parent release only; the activity keeps running.
		super.releaseAction();
	}
}
