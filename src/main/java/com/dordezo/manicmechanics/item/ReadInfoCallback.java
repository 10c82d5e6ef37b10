/*
 * Runs after LevelStateInfo.readInfo has captured the current level. It serializes the info to XML
 * and stores it under the current levelType with the level's title and description. It then starts
 * the engine that reset stopped and hands off to the next callback, which must be non-null.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.info.LevelStateInfo;

import org.anddev.andengine.util.Callback;

final class ReadInfoCallback implements Callback {

    public final void onCallback(Object obj) {
        String xml = LevelStateInfo.infoToXml(info);
        // Requires manager.levelLoader, which only ensureLoaded creates.
        task.manager.levelLoader.updateLevelInfoXml(task.manager.level.levelType, task.manager.level.title, task.manager.level.description, xml);
        task.manager.level.getEngine().start();
        callback.onCallback(null);
    }

    private ReadInfoTask task;
    private final LevelStateInfo info;
    private final Callback callback;

    ReadInfoCallback(ReadInfoTask readinfotask, LevelStateInfo levelstateinfo, Callback callback)
    {
        task = readinfotask;
        info = levelstateinfo;
        this.callback = callback;
    }
}
