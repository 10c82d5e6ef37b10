/*
 * Callback that PlayToggleButton hands to LevelManager.ensureLoaded. When it runs, it resets the
 * level manager if the button is on and resumes it if the button is off.
 */
package com.dordezo.manicmechanics.buttons;

import com.dordezo.manicmechanics.item.LevelManager;

import org.anddev.andengine.util.Callback;

final class ToggleCallback implements Callback
{
    private final LevelManager target;
    private PlayToggleButton owner;
    
    ToggleCallback(PlayToggleButton pOwner, LevelManager lm)
    {
        owner=pOwner;
        target = lm;
    }

    @Override
    public final void onCallback(Object pCaller) {
        if (owner.isToggled())
            target.reset(null);
        else
            target.resume(null);                
    }
    
}
