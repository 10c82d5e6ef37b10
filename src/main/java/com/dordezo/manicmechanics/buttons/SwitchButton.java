/*
 * A press button that does nothing special while the HUD edit button is toggled. Otherwise
 * pressing gives the usual feedback and releasing asks the level for info dialog 9.
 */
package com.dordezo.manicmechanics.buttons;

import com.dordezo.manicmechanics.Level;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class SwitchButton extends PressButton {
	
	private final Level level;

	public SwitchButton(Level lev, float pX, float pY, float width,
			float height, TiledTextureRegion pTiledTextureRegion) {
		super(lev, pX, pY, width, height, pTiledTextureRegion);
		level=lev;
	}

	@Override
	public final void pressAction()
	{
        // In edit mode no press frame or press sound is produced. The release still resets the
        // frame but shows no dialog.
        if (!level.hud.controls.editButton.isToggled())
            super.pressAction();
	}
	
    public final void releaseSilently() {
        super.releaseAction();
    }
    
    @Override
    public final void releaseAction() {
    	super.releaseAction();
    	if (!level.hud.controls.editButton.isToggled()) {
    		level.showInfoDialog(9);
    	}    			
    }
	
}
