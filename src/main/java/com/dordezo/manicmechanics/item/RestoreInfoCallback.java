/*
 * Runs once LevelStateInfo has loaded its HUD items. It loads the saved items into the level,
 * scroll scene and scene, then passes the recorded suspension state to EngineRestoreCallback.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.info.LevelStateInfo;

import org.anddev.andengine.util.Callback;

final class RestoreInfoCallback implements Callback {

    public final void onCallback(Object obj) {
        info.loadItems(manager.level, manager.level.hud.scrollScene, manager.level.getEngine().getScene(), new EngineRestoreCallback(this, wasSuspended));
    }
    /**
     * Package-visible so EngineRestoreCallback can reach the manager.
     */
    final LevelManager manager;
    private final LevelStateInfo info;
    private final boolean wasSuspended;
    RestoreInfoCallback(LevelManager levelmanager, LevelStateInfo levelstateinfo, boolean wasSuspended)
    {
        manager = levelmanager;
        info = levelstateinfo;
        this.wasSuspended = wasSuspended;
    }
}
