/*
 * Posted to the update thread by PhysicsResetCallback when the scene was running before resume; it
 * resumes the scene and refreshes the connector progress.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.PausableEngine;

final class EngineResumeRunnable implements Runnable {

    public final void run() {
        ((PausableEngine)owner.manager.level.getEngine()).resumeScene();
        owner.manager.progress.refresh();
    }
    private PhysicsResetCallback owner;

    EngineResumeRunnable(PhysicsResetCallback physicsresetcallback)
    {
        owner = physicsresetcallback;
    }
}
