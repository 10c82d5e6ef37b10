/*
 * Asynchronous step of LevelManager.reload. It suspends the connector progress, reads the
 * custom-level XML for the number, suspends the scene and starts loading HUD items.
 * RestoreInfoCallback then loads the scene items, and EngineRestoreCallback decides whether to
 * resume.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.PausableEngine;
import com.dordezo.manicmechanics.info.LevelStateInfo;

import java.util.concurrent.Callable;

final class ReloadLevelTask implements Callable {

    public final Object call() {
        manager.progress.suspend();
        String xml = new LevelDatabaseHelper(manager.level, manager.level).getCustomLevelInfoXml(levelNumber);
        // Read before suspendScene so that EngineRestoreCallback can return the scene to its
        // earlier state.
        boolean wasSuspended = ((PausableEngine)manager.level.getEngine()).sceneSuspended;
        ((PausableEngine)manager.level.getEngine()).suspendScene();
        LevelStateInfo levelstateinfo = LevelStateInfo.xmlToInfo(xml);
        levelstateinfo.loadHudItems(manager.level.hud.scrollScene, manager.level.assetLoader, new RestoreInfoCallback(manager, levelstateinfo, wasSuspended));
        return null;
    }

    private LevelManager manager;
    private final int levelNumber;

    ReloadLevelTask(LevelManager levelmanager, int levelNumber)
    {
        super();
        manager = levelmanager;
        this.levelNumber = levelNumber;
    }
}
