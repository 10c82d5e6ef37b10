/*
 * Posted to the update thread by ReloadCompleteCallback; it resumes the scene that the reload left
 * suspended.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.PausableEngine;

final class EngineResetRunnable implements Runnable {

    public final void run() {
        ((PausableEngine)owner.manager.level.getEngine()).resumeScene();
    }
    private ReloadCompleteCallback owner;

    EngineResetRunnable(ReloadCompleteCallback reloadcompletecallback)
    {
        owner = reloadcompletecallback;
    }
}
