/*
 * A press button with an on/off state. A press arms toggleOnRelease; the next release flips the
 * state and picks frames 2 and 3 when on, or 0 and 1 when off, before the normal release.
 */
package com.dordezo.manicmechanics.buttons;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class ToggleButton extends PressButton {
	public boolean toggleOnRelease=false;
	private boolean toggled = false;
	
	public ToggleButton(final BaseGameActivity act, final float pX, final float pY, final float width,
			final float height, final TiledTextureRegion region) {
		super(act, pX, pY, width, height, region);
		// With toggleOnRelease false, this call only sets the off frames. Subclasses that override
		// releaseAction get this call before their own constructor body runs.
		releaseAction();
	}

	public ToggleButton(final BaseGameActivity act, final float pX, final float pY,
			final TiledTextureRegion region) {
		super(act, pX, pY, region);
		releaseAction();
	}

	public final boolean isToggled() { return this.toggled; }
	
	public void setToggled(boolean tgl) { this.toggled = tgl;	}

	@Override
	public void pressAction()
	{
		super.pressAction();
		toggleOnRelease=true;
	}

	@Override
	public void releaseAction()
	{
		if (toggleOnRelease)
		{
			setToggled(!toggled);
			toggleOnRelease=false;
		}
		if (toggled)
		{
			releasedFrame = 2;
			pressedFrame = 3;
		} else
		{
			releasedFrame = 0;
			pressedFrame = 1;
		}
		super.releaseAction();
	}

    /**
     * Skips the toggle and frame choice, so an armed toggleOnRelease stays set for the next
     * release.
     */
    public void releaseSilently() {
        super.releaseAction();
    }

}
