/*
 * Runs once the level database is ready (via ensureLoaded). It starts LoadLevelTask for the
 * requested number through doAsync, with LoadCompleteCallback as the completion and a progress
 * message chosen by the reloading flag.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.R;

import org.anddev.andengine.util.Callback;

final class LoadLevelCallback implements Callback
{

    public final void onCallback(Object obj)
    {
        int messageId;
        if(reloading)
        {
            messageId = R.string.loading_level;
        } else
        {
            messageId = R.string.restoring_level;
        }
        manager.level.doAsync(-1, messageId, new LoadLevelTask(this, levelNumber), new LoadCompleteCallback(this, callback));
    }

    /**
     * Package-visible so LoadLevelTask and LoadCompleteCallback can reach the manager through this
     * object.
     */
    final LevelManager manager;
    private final boolean reloading;
    private final int levelNumber;
    private final Callback callback;

    LoadLevelCallback(LevelManager levelmanager, boolean reloading, int levelNumber, Callback callback)
    {
        super();
        manager = levelmanager;
        this.reloading = reloading;
        this.levelNumber = levelNumber;
        this.callback = callback;
    }
}
