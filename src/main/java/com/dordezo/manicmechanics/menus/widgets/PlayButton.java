/*
 * Main-menu play button: its factory loads a two-frame texture and places the button, and
 * releasing it opens the LevelsList activity through an explicit intent.
 */
package com.dordezo.manicmechanics.menus.widgets;

import android.content.Intent;

import com.dordezo.manicmechanics.buttons.PressButton;
import com.dordezo.manicmechanics.menus.LevelsList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class PlayButton extends PressButton{
	
	private BaseGameActivity activity;

	public static PlayButton create(final BaseGameActivity activity, final float pX, final float pY){
		final Texture texture = new Texture(512, 128, TextureOptions.BILINEAR);
		// The image is cut into two side-by-side frames on a 512x128 texture.
		final TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "menu/play_button.png", 0, 0, 2, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		final PlayButton playButton = new PlayButton(activity, -500, -500, region);
		// Starting at (-500,-500) and subtracting the rotation centre places the button's centre
		// there, for example at (-628,-564) for a 256x128 frame.
		playButton.setPosition(playButton.getX()-playButton.getRotationCenterX(), playButton.getY()-playButton.getRotationCenterY());
		return playButton;
	}
	
	private PlayButton(final BaseGameActivity activity, final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion){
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
		
		// The new activity is started on top of this one, which is not finished and stays in the
		// back stack.
		Intent intent = new Intent (this.activity, LevelsList.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Only the parent release runs, so no activity is started.
	 */
	public final void activateSilently(){
		super.releaseAction();
	}
}
