/*
 * Menu button that, once released, asks the activity to show the dialog with id 1; the factory
 * loads its two-frame texture and builds it.
 */
package com.dordezo.manicmechanics.menus.widgets;

import com.dordezo.manicmechanics.buttons.PressButton;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class AboutButton extends PressButton{
	
	private BaseGameActivity activity;

	public static AboutButton create(final BaseGameActivity activity, final float pX, final float pY){
		final Texture texture = new Texture(512, 128, TextureOptions.BILINEAR);
		final TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "menu/about_button.png", 0, 0, 2, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		final AboutButton aboutButton = new AboutButton(activity, -500, -500, region);
		// Shifts the button back by its rotation centre, so (-500,-500) becomes its centre; for a
		// 256x128 frame with centre (128,64) it ends at (-628,-564).
		aboutButton.setPosition(aboutButton.getX()-aboutButton.getRotationCenterX(), aboutButton.getY()-aboutButton.getRotationCenterY());
		return aboutButton;
	}
	
	private AboutButton(final BaseGameActivity activity, final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion){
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
		// showDialog(1) goes through the activity's onCreateDialog, which must map id 1 to a
		// dialog.
		this.activity.showDialog(1);
	}
	
	/**
	 * Runs only the parent's release behaviour, without showing the dialog.
	 */
	public final void activateSilently(){
		super.releaseAction();
	}
}
