/*
 * Completion of LevelManager.reload. It restores levelType, suspends the scene, restarts the
 * engine that reload stopped, and posts EngineResetRunnable so the scene resumes on the update
 * thread. It then refreshes progress and calls the caller's callback, which must be non-null.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.PausableEngine;

import org.anddev.andengine.util.Callback;

final class ReloadCompleteCallback implements Callback {

    public final void onCallback(Object obj) {
        manager.level.levelType = levelNumber;
        ((PausableEngine)manager.level.getEngine()).suspendScene();
        manager.level.getEngine().start();
        // The resume is queued for the update thread that the engine start just set running.
        manager.level.runOnUpdateThread(new EngineResetRunnable(this));
        manager.level.levelManager.progress.refresh();
        callback.onCallback(null);
    }

    LevelManager manager;
    private final int levelNumber;
    private final Callback callback;
        ReloadCompleteCallback(LevelManager levelmanager, int levelNumber, Callback callback)
    {
        super();
        manager = levelmanager;
        this.levelNumber = levelNumber;
        this.callback = callback;
    }

}
