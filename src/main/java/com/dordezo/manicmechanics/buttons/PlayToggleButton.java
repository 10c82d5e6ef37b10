/*
 * A toggle button that switches the level between reset and running. Its release flips the toggle,
 * then passes a ToggleCallback to the level manager's ensureLoaded, and that callback resets or
 * resumes the level. Turning the toggle on shows an ad and turning it off hides it. The hit area
 * is a small circle inside the texture.
 */
package com.dordezo.manicmechanics.buttons;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.engine.MediaPlayerCache;
import com.dordezo.manicmechanics.item.LevelManager;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class PlayToggleButton extends ToggleButton {

	private Level level;
	private float scale;

	public PlayToggleButton(final Level level, final float pX, final float pY,
			final float width, final float height,
			final TiledTextureRegion pTiledTextureRegion) {

		super(level, pX, pY, width, height, pTiledTextureRegion);
		this.level = level;
		final float camHeight = this.level.camera.getHeight();
		// The scale is relative to a 480-pixel-high camera. A 720-high camera gives 1.5, which
		// makes the hit radius 54.
		this.scale = camHeight / 480.0f;
	}

	@Override
	public final void setToggled(final boolean pFlag) {
		final boolean wasToggled = this.isToggled();
		super.setToggled(pFlag);

		if (pFlag) {
			// The ad shows only on an off-to-on change, so repeated setToggled(true) calls do not
			// show it again. Every off call hides it.
			if (!wasToggled)
				this.level.showAd();
		} else {
			this.level.hideAd();
		}
	}

	@Override
	protected final void playPressSound() {
		final boolean soundOn = this.activity.getSharedPreferences(
				"ManicMechanicsMainMenu", 0).getBoolean("SoundOn", true);
		if (soundOn) {
			try {
				this.pressPlayer = MediaPlayerCache.getInstance().getPlayer(
						this.activity, R.raw.play_toggle_press);
				this.pressPlayer.start();
			} catch (final Exception e) {
			}
			// This is set even if the player failed to start, so the next release still tries its
			// release sound.
			this.soundPlaying = true;
		}
	}

	@Override
	public final boolean contains(final float pX, final float pY) {
		// The circle's centre sits at 32% of the scaled width and 68.7% of the scaled height from
		// the top-left corner.
		final float centerX = this.mX + 0.32f * this.getWidthScaled();
		final float centerY = this.mY + 0.687f * this.getHeightScaled();

		final float radius = 36.f * this.scale;

		return (Math.sqrt(Math.pow(pX - centerX, 2)
				+ Math.pow(pY - centerY, 2)) < radius);
	}

	@Override
	public final void pressAction() {
		super.pressAction();
	}

    @Override
    public final void releaseSilently() {
        // Clearing the flag first stops ToggleButton.releaseAction from flipping the state. It
        // also bypasses the ignore check and the level callback.
        this.toggleOnRelease=false;
        super.releaseAction();
    }	
    
	@Override
	public final void releaseAction() {
	    // From goal reached until the level end runs the release is ignored completely: no frame
	    // change, sound or toggle.
	    if (level!=null && level.levelManager!=null && level.levelManager.session!=null && level.levelManager.session.collisionSound!=null && level.levelManager.session.collisionSound.playing)
	        return;
		
		super.releaseAction();
        if (level!=null) {
            LevelManager levelManager = level.levelManager;
            // The toggle has already flipped here, and the callback reads the state when it runs.
            levelManager.ensureLoaded(new ToggleCallback(this, levelManager));
        }
	}
}
