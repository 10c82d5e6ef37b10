/*
 * Completes a level load as the switchLevel callback: it lets the engine run on later resumes,
 * shows the tutorial or the level detail dialog once, and then animates the camera focus
 * rectangle. The callback argument is ignored.
 */
package com.dordezo.manicmechanics;

import org.anddev.andengine.util.Callback;

final class LoadCompleteCallback
    implements Callback
{
    private Level level = null;
    
    LoadCompleteCallback(Level level)
    {
        this.level = level;
    }
    
    public final void onCallback(Object t)
    {
        level.pauseOnResume = false;
        if (level.showOpeningDialog)
        {
            // level type 1 shows the tutorial instead of the level info
            if (level.levelType == 1)
            {
                level.showTutorial();
                level.showOpeningDialog = false;
            }
            else
            {
                level.showInfoDialog(3);
                level.showOpeningDialog = false;
            }
        }
        level.showFocusRectangle();
    }
}
