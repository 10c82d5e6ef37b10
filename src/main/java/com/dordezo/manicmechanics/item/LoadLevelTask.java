/*
 * Background step of switchLevel. It reads a level's saved-state XML by number, suspends the
 * scene, parses the XML into LevelStateInfo and starts loading HUD items; completion then runs
 * RestoreInfoCallback and EngineRestoreCallback. If parsing or loading throws, the custom-level
 * XML for the same number is used instead. Afterwards the info is marked non-custom and the number
 * becomes the level's levelType.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.PausableEngine;
import com.dordezo.manicmechanics.info.LevelStateInfo;

import java.util.concurrent.Callable;

final class LoadLevelTask implements Callable {

    public final Object call()
    {
        return loadLevel();
    }

    private Void loadLevel()
    {
        // This read sits outside the try, so a failure here leaves call without reaching the
        // custom fallback.
        String xml = loader.manager.levelLoader.getLevelInfoXml(levelNumber);
        LevelStateInfo levelStateInfo;
        // When the regular level XML cannot be parsed or loaded, the same number is tried through
        // the custom level info.
        // The suspended state is read before suspendScene, and EngineRestoreCallback uses it to
        // decide whether to resume afterwards.
        boolean wasSuspended = ((PausableEngine)loader.manager.level.getEngine()).sceneSuspended;
        try{
            ((PausableEngine)loader.manager.level.getEngine()).suspendScene();
            levelStateInfo = LevelStateInfo.xmlToInfo(xml);
            levelStateInfo.loadHudItems(loader.manager.level.hud.scrollScene, loader.manager.level.assetLoader, new RestoreInfoCallback(loader.manager, levelStateInfo, wasSuspended));
        } catch(Exception exception) {
            // The fallback uses a new LevelDatabaseHelper rather than manager.levelLoader, and
            // exceptions thrown here are not caught.
            String customXml = new LevelDatabaseHelper(loader.manager.level, loader.manager.level).getCustomLevelInfoXml(levelNumber);
            ((PausableEngine)loader.manager.level.getEngine()).suspendScene();
            levelStateInfo = LevelStateInfo.xmlToInfo(customXml);
            levelStateInfo.loadHudItems(loader.manager.level.hud.scrollScene, loader.manager.level.assetLoader, new RestoreInfoCallback(loader.manager, levelStateInfo, wasSuspended));
        }
        levelStateInfo.isCustom = false;
        levelStateInfo.number = levelNumber;
        loader.manager.level.levelType = levelNumber;
        return null;
    }

    private LoadLevelCallback loader;
    private final int levelNumber;

    LoadLevelTask(LoadLevelCallback loadlevelcallback, int levelNumber)
    {
        super();
        loader = loadlevelcallback;
        this.levelNumber = levelNumber;
    }


}
