package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.info.LevelStateInfo;

import org.anddev.andengine.util.Callback;

/**
 * Second stage of a restore: once the HUD items are loaded, it loads the scene items.
 */
final class RestoreInfoCallback implements Callback {

    public final void onCallback(Object obj) {
        // The flag passed here records whether the scene was already suspended before the load.
        EngineRestoreCallback enginerestorecallback = new EngineRestoreCallback(this, custom);
        info.loadItems(manager.level, manager.level.hud.scrollScene, manager.level.getEngine().getScene(), enginerestorecallback);
    }
    final LevelManager manager;
    private final LevelStateInfo info;
    private final boolean custom;
    RestoreInfoCallback(LevelManager levelmanager, LevelStateInfo levelstateinfo, boolean flag)
    {
        manager = levelmanager;
        info = levelstateinfo;
        custom = flag;
    }
}
