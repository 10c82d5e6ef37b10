/*
 * A circular button whose normal release, after the shared frame and sound handling, also asks the
 * level to show dialog 12.
 */
package com.dordezo.manicmechanics.buttons;

import com.dordezo.manicmechanics.Level;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class ActionButton extends CircleButton {

	private final Level level;
	
	public ActionButton(Level lev,float pX, float pY, float width,
			float height, TiledTextureRegion pTiledTextureRegion) {
		super(lev, pX, pY, width, height, pTiledTextureRegion);
		level = lev;
	}	
	
    /**
     * Gives only the frame reset and release sound, without the dialog.
     */
    public final void releaseSilently() {
        super.releaseAction();
    }
    
    @Override
    public final void releaseAction()
    {    	
        super.releaseAction();
    	level.showDialogNow(12);
    }		
}
