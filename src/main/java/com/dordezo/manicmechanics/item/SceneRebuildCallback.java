/*
 * Final step of LevelManager.reset, run after the level state is saved. It creates a new sound
 * session, resumes the connector progress, creates physics bodies for the ItemSprites in the
 * scene's layers and registers the physics world with the scene. It then calls an optional next
 * callback.
 */
package com.dordezo.manicmechanics.item;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.Callback;

import com.dordezo.manicmechanics.physics.SoundHandler;

final class SceneRebuildCallback implements Callback {

    public final void onCallback(Object obj) {
        manager.session = new SoundHandler(manager.level, manager.progress);
        manager.progress.resume();
        ArrayList movableItems = new ArrayList();
        Scene scene = manager.level.getEngine().getScene();
        // Fixed items get bodies as each layer is scanned; movable items are collected and built
        // only after every layer is done.
        for(int i = 0; i < scene.getLayerCount(); i++)
        {
            ILayer ilayer = scene.getLayer(i);
            // Snapshot of the layer's entities; the instanceof checks read from it.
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

        // Movable bodies are created last, after all fixed ones.
        for(int j = 0; j < movableItems.size(); j++)
        {
            ItemSprite itemsprite = (ItemSprite)movableItems.get(j);
            itemsprite.getOrCreateBody(manager.level.physicsWorld);
        }

        // The world is registered only after its bodies are created.
        scene.registerUpdateHandler(manager.level.physicsWorld);
        // reset passes null here, so this branch only fires for other callers.
        if(callback != null)
        {
            callback.onCallback(null);
            return;
        } else
        {
            return;
        }
    }

    private LevelManager manager;
    private final Callback callback;

    SceneRebuildCallback(LevelManager levelmanager, Callback callback)
    {
        manager = levelmanager;
        this.callback = callback;
    }
}
