/*
 * Toggle button for sound that keeps its state in the private preferences file
 * "ManicMechanicsMainMenu" under "SoundOn". create reads the stored value, defaulting to on, and
 * shows it without saving; a real release writes the new state back.
 */
package com.dordezo.manicmechanics.menus.widgets;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordezo.manicmechanics.buttons.ToggleButton;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class SoundButton extends ToggleButton {
	
	private BaseGameActivity activity;
	
	public static SoundButton create (final BaseGameActivity activity, final float x, final float y){
		final Texture texture = new Texture(256, 256, TextureOptions.BILINEAR);
		// Two columns by two rows give four frames.
		final TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "menu/sound_button.png", 0, 0, 2, 2);
		activity.getEngine().getTextureManager().loadTexture(texture);
		
		final SoundButton soundButton = new SoundButton(activity, x, y, region);
		final SharedPreferences settings = activity.getSharedPreferences("ManicMechanicsMainMenu", Context.MODE_PRIVATE); 
		boolean shouldBeToggled = settings.getBoolean("SoundOn", true);
		soundButton.setToggled(shouldBeToggled);
		// releaseSilently clears toggleOnRelease and runs only the parent release, not this
		// class's releaseAction, so building the button writes no preference.
		soundButton.releaseSilently();
		return soundButton;
	}
	
	private SoundButton(final BaseGameActivity activity, final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion){
		super(activity, pX, pY, pTiledTextureRegion);
		this.activity = activity;
	}
	
	@Override
	public final void pressAction(){
		super.pressAction();
		String test = "sound is on: " + activity.getSharedPreferences("ManicMechanicsMainMenu", Context.MODE_PRIVATE).getBoolean("SoundOn", true) ;
	}
	@Override
	public final void releaseSilently(){
		this.toggleOnRelease = false;
		// super.releaseAction here is the parent's, so this class's preference write is skipped.
		super.releaseAction();
	}
	@Override
	public final void releaseAction(){
		super.releaseAction();
		// commit writes synchronously; isToggled is read after the parent release has run.
		if(this.activity!=null){
			SharedPreferences settings = this.activity.getSharedPreferences("ManicMechanicsMainMenu", Context.MODE_PRIVATE);
			SharedPreferences.Editor settingsEdit = settings.edit();
			settingsEdit.putBoolean("SoundOn", isToggled());
			settingsEdit.commit();
		}
	}
	
	public final void activateSilently(){
		// Calls the parent's releaseSilently, bypassing this class's override.
		super.releaseSilently();
	}
}
