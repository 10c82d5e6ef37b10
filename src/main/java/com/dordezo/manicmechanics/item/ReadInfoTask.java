/*
 * Asynchronous step of LevelManager.reset. It has the LevelStateInfo read the level, HUD scroll
 * scene and current scene into itself, with ReadInfoCallback set to save the result and continue.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.info.LevelStateInfo;

import java.util.concurrent.Callable;

import org.anddev.andengine.util.Callback;

final class ReadInfoTask implements Callable {

    public final Object call() {
        info.readInfo(manager.level, manager.level.hud.scrollScene, manager.level.getEngine().getScene(), new ReadInfoCallback(this, info, callback));
        // The save continues through ReadInfoCallback, not through this return value.
        return null;
    }

    LevelManager manager;
    private final LevelStateInfo info;
    private final Callback callback;

    ReadInfoTask(LevelManager levelmanager, LevelStateInfo levelstateinfo, Callback callback)
    {
        super();
        manager = levelmanager;
        info = levelstateinfo;
        this.callback = callback;
    }
}
