/*
 * Menu button built from a one-frame image at the given point; releasing it asks the activity to
 * show the dialog with id 2.
 */
package com.dordezo.manicmechanics.menus.widgets;

import com.dordezo.manicmechanics.buttons.PressButton;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class BuyButton extends PressButton {
	private BaseGameActivity activity;
	
	public static BuyButton create(final BaseGameActivity activity, final float pX, final float pY){
		final Texture texture = new Texture(256, 256, TextureOptions.BILINEAR);
		final TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "menu/buy_for_menu.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		final BuyButton buyButton = new BuyButton(activity, pX, pY, region);
		// Subtracting the rotation centre makes (pX, pY) the button's centre: if the frame is
		// 256x256, a button asked for at (400,240) ends at (272,112).
		buyButton.setPosition(buyButton.getX()-buyButton.getRotationCenterX(), buyButton.getY()-buyButton.getRotationCenterY());
		return buyButton;
	}
	
	private BuyButton(final BaseGameActivity activity, final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion){
		super(activity, pX, pY, pTiledTextureRegion);
		this.activity = activity;
		// With only one tile, frame 0 is also the pressed look.
		this.pressedFrame = 0;
	}
	
	@Override
	public final void pressAction(){
		super.pressAction();
	}
	@Override
	public final void releaseAction(){
		super.releaseAction();
		// Id 2 must be handled by the activity's onCreateDialog.
		this.activity.showDialog(2);
	}
	
	/**
	 * Runs just the parent release, without opening dialog 2.
	 */
	public final void activateSilently(){
		super.releaseAction();
	}
}
