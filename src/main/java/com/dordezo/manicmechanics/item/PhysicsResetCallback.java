/*
 * Completion of the load started by LevelManager.resume. It replaces the physics world with a
 * fresh one and puts the focus rectangle back. It resumes the scene on the update thread only if
 * the scene was running before resume, then calls the caller's callback.
 */
package com.dordezo.manicmechanics.item;

import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.util.Callback;

final class PhysicsResetCallback implements Callback {

    public final void onCallback(Object obj) {
        // The old world is unregistered first, so the scene stops stepping it before it is cleared
        // and disposed. The new world is not registered here; RestartLevelCallback does that.
        manager.level.getEngine().getScene().unregisterUpdateHandler(manager.level.physicsWorld);
        manager.level.physicsWorld.clearPhysicsConnectors();
        manager.level.physicsWorld.dispose();
        // The world steps 30 times per second with Earth's gravity along positive y.
        manager.level.physicsWorld = new FixedStepPhysicsWorld(30, new Vector2(0.0F, SensorManager.GRAVITY_EARTH), false);
        // focus stays null until reset or restart creates one.
        if(manager.focus != null)
        {
            manager.level.getEngine().getScene().getBottomLayer().addEntity(manager.focus);
            manager.focus.animateReturn(null);
        }
        // On the restart path wasSuspended is true, so resuming is left to RestartLevelCallback.
        if(!wasSuspended)
        {
            manager.level.runOnUpdateThread(new EngineResumeRunnable(this));
        }
        if(callback != null)
        {
            callback.onCallback(null);
            return;
        } else
        {
            return;
        }
    }

    LevelManager manager;
    private final boolean wasSuspended;
    private final Callback callback;

    PhysicsResetCallback(LevelManager levelmanager, boolean wasSuspended, Callback callback)
    {
        manager = levelmanager;
        this.wasSuspended = wasSuspended;
        this.callback = callback;
    }
}
