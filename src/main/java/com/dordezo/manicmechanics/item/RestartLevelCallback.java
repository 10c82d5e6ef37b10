/*
 * Last step of LevelManager.restart, run after resume has reloaded the level and replaced the
 * physics world. It waits for pending engine work, replaces the focus rectangle and sound session,
 * and stops the connector progress. It then creates physics bodies for the ItemSprites in the
 * scene's layers, registers the new world with the scene, resumes the scene and shows an ad.
 */
package com.dordezo.manicmechanics.item;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.Callback;

import com.dordezo.manicmechanics.PausableEngine;
import com.dordezo.manicmechanics.camera.CameraFocusRectangle;
import com.dordezo.manicmechanics.engine.EngineUtils;
import com.dordezo.manicmechanics.physics.SoundHandler;

final class RestartLevelCallback implements Callback {

    public final void onCallback(Object obj) {
        EngineUtils.waitForUpdateThread(manager.level);
        // The scene-thread wait happens only if update-thread runnables are still queued after the
        // first wait.
        if(!manager.level.getEngine().mUpdateThreadRunnableHandler.getRunnables().isEmpty())
        {
            EngineUtils.waitForSceneThread(manager.level);
        }
        manager.notifyPause();
        manager.level.hud.scrollScene.locked = true;
        manager.level.getEngine().getScene().getBottomLayer().removeEntity(manager.focus);
        manager.focus = new CameraFocusRectangle(manager.level);
        manager.level.getEngine().getScene().getBottomLayer().addEntity(manager.focus);
        manager.focus.animateToFocus(null);
        // resume has already disposed and cleared the previous session on the way here.
        manager.session = new SoundHandler(manager.level, manager.progress);
        manager.progress.stopAll();
        ArrayList movableItems = new ArrayList();
        Scene scene = manager.level.getEngine().getScene();
        // Fixed items get bodies during the scan, while movable ones are collected and created
        // afterwards. All fixed bodies therefore exist before any movable body.
        for(int i = 0; i < scene.getLayerCount(); i++)
        {
            ILayer ilayer = scene.getLayer(i);
            // The layer's entities are copied first, and the type checks run on this copy.
            ArrayList entities = new ArrayList();
            for(int k = 0; k < ilayer.getEntityCount(); k++)
            {
                entities.add(ilayer.getEntity(k));
            }

            for(int l = 0; l < entities.size(); l++)
            {
                if(entities.get(l) instanceof ItemSprite)
                {
                    ItemSprite itemsprite = (ItemSprite)ilayer.getEntity(l);
                    if(itemsprite.canBeMoved())
                    {
                        movableItems.add(itemsprite);
                    } else
                    {
                        itemsprite.getOrCreateBody(manager.level.physicsWorld);
                    }
                }
            }

        }

        for(int j = 0; j < movableItems.size(); j++)
        {
            ItemSprite itemsprite = (ItemSprite)movableItems.get(j);
            itemsprite.getOrCreateBody(manager.level.physicsWorld);
        }

        // The world created by PhysicsResetCallback is registered only after every body is added
        // to it.
        scene.registerUpdateHandler(manager.level.physicsWorld);
        ((PausableEngine)manager.level.getEngine()).resumeScene();
        manager.level.showAd();
    }

    private LevelManager manager;

    RestartLevelCallback(LevelManager levelmanager)
    {
        manager = levelmanager;
    }
}
