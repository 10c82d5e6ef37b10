/*
 * Two-frame menu button whose release asks the activity to show dialog id 2; create loads its
 * texture before building it.
 */
package com.dordezo.manicmechanics.menus.widgets;

import com.dordezo.manicmechanics.buttons.PressButton;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class CustomButton extends PressButton{
	
	private BaseGameActivity activity;

	public static CustomButton create(final BaseGameActivity activity, final float pX, final float pY){
		final Texture texture = new Texture(512, 128, TextureOptions.BILINEAR);
		// Two columns by one row of the image become the button's two frames.
		final TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "menu/custom_button.png", 0, 0, 2, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		final CustomButton customButton = new CustomButton(activity, -500, -500, region);
		// Pulls the button back by its rotation centre, so (-500,-500) becomes its centre; for
		// example, a centre of (128,64) puts it at (-628,-564).
		customButton.setPosition(customButton.getX()-customButton.getRotationCenterX(), customButton.getY()-customButton.getRotationCenterY());
		return customButton;
	}
	
	private CustomButton(final BaseGameActivity activity, final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion){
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
		// Id 2 must be known to the activity's onCreateDialog.
		this.activity.showDialog(2);
	}
	
	/**
	 * Parent release behaviour alone, with no dialog shown.
	 */
	public final void activateSilently(){
		super.releaseAction();
	}
}
