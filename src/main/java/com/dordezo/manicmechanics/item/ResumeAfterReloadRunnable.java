package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.PausableEngine;

/**
 * Resumes the scene on the update thread after a reload has completed.
 */
final class ResumeAfterReloadRunnable implements Runnable {

    public final void run() {
        ((PausableEngine)owner.manager.level.getEngine()).resumeScene();
    }
    private ReloadCompleteCallback owner;

    ResumeAfterReloadRunnable(ReloadCompleteCallback reloadcompletecallback)
    {
        owner = reloadcompletecallback;
    }
}
