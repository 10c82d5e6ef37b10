/*
 * Final step of loading saved level items. If the scene was running before the load suspended it,
 * this resumes the scene and refreshes the connector progress; otherwise it leaves the scene
 * suspended.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.PausableEngine;

import org.anddev.andengine.util.Callback;

final class EngineRestoreCallback implements Callback {

    public final void onCallback(Object obj) {
        if(!wasSuspended)
        {
            ((PausableEngine)owner.manager.level.getEngine()).resumeScene();
            owner.manager.progress.refresh();
            return;
        } else
        {
            return;
        }
    }
    private RestoreInfoCallback owner;
    /**
     * Set by the loading task from sceneSuspended before that task called suspendScene.
     */
    private final boolean wasSuspended;
    EngineRestoreCallback(RestoreInfoCallback restoreinfocallback, boolean wasSuspended)
    {
        owner = restoreinfocallback;
        this.wasSuspended = wasSuspended;
    }
}
