/*
 * Finishes a Level on the UI thread by running its onDestroy first and then the real activity
 * finish.
 */
package com.dordezo.manicmechanics;

final class FinishRunnable
    implements Runnable
{
    private Level level = null;
    
    FinishRunnable(Level level)
    {
        this.level = level;
    }
    
    public final void run()
    {
        level.onDestroy();
        level.superFinish();
    }
}
