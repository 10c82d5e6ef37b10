/*
 * Base button sprite. A touch-down on a visible button records its pointer and runs pressAction;
 * only a touch-up from that same pointer runs releaseAction. Press shows pressedFrame and may play
 * a sound. Release shows releasedFrame and plays its sound only after a press sound, linked
 * through soundPlaying.
 */
package com.dordezo.manicmechanics.buttons;

import android.media.MediaPlayer;

import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.engine.MediaPlayerCache;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class PressButton extends AnimatedSprite
{
	/**
	 * -1 means no pointer holds the button. It is set on touch-down and cleared by the matching
	 * touch-up.
	 */
	protected int pointerId = -1;
	protected int releasedFrame = 0;
	protected int pressedFrame = 1;
	/**
	 * Set when a press sound was attempted and cleared once the release sound plays, so each
	 * release sound pairs with a press.
	 */
	protected boolean soundPlaying = false;

	protected final BaseGameActivity activity;

	public PressButton(BaseGameActivity act, final float pX, final float pY, final float width,
			final float height, final TiledTextureRegion region)
	{
		super(pX, pY, width, height, region);
		this.activity = act;
	}

	public PressButton(BaseGameActivity act, final float pX, final float pY,
			final TiledTextureRegion region)
	{
		super(pX, pY, region);
		this.activity = act;
	}

	protected void playPressSound()
	{
        // The preference is read on every press, so a change takes effect at once. It defaults to
        // on when unset.
        boolean soundOn = activity.getSharedPreferences("ManicMechanicsMainMenu", 0).getBoolean("SoundOn", true);
        if (soundOn)
        {
        	try {
	        	pressPlayer = MediaPlayerCache.getInstance().getPlayer(activity, R.raw.button_press);
	            pressPlayer.start();
        	}
        	catch (Exception e)
        	{}
            soundPlaying = true;
        }
	} 
	
    protected MediaPlayer pressPlayer = null;
    private MediaPlayer releasePlayer = null;
    
	public void pressAction()
	{
		this.stopAnimation(pressedFrame);
        playPressSound();				
	}

	public void onPressed(TouchEvent pSceneTouchEvent)
	{
		pressAction();
	}

	public void releaseAction()
	{
		this.stopAnimation(releasedFrame);
        boolean soundOn = activity.getSharedPreferences("ManicMechanicsMainMenu", 0).getBoolean("SoundOn", true);
        if (soundOn && soundPlaying)
        {
        	try {
	        	releasePlayer = MediaPlayerCache.getInstance().getPlayer(activity, R.raw.button_release);
	        	releasePlayer.start();	        	
        	}
        	catch (Exception e)
        	{}
            soundPlaying = false;
        }		
	}	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY)
	{
		if (isVisible())
		{
			boolean touched = false;
			// Any touch-down takes over the button and replaces an earlier pointer. Moves and
			// other actions are not consumed.
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
			{
				pointerId = pSceneTouchEvent.getPointerID();
				onPressed(pSceneTouchEvent);
				touched = true;
			}
			else if(pSceneTouchEvent.getPointerID() == pointerId && pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
			{
				pointerId = -1;
				releaseAction();
				touched = true;
			}
			return touched;
		}
		else return false;
	}

}
