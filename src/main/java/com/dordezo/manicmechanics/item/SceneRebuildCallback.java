package com.dordezo.manicmechanics.item;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.Callback;

import com.dordezo.manicmechanics.physics.SoundHandler;

/**
 * Rebuilds the physics after a save: it makes a new session, resumes progress and recreates the
 * bodies.
 */
final class SceneRebuildCallback implements Callback {

    public final void onCallback(Object obj) {
        manager.session = new SoundHandler(manager.level, manager.progress);
        manager.progress.resume();
        ArrayList arraylist = new ArrayList();
        Scene scene = manager.level.getEngine().getScene();
        for(int i = 0; i < scene.getLayerCount(); i++)
        {
            ILayer ilayer = scene.getLayer(i);
            // The layer's entities are copied so that the checks below work on a stable list.
            ArrayList arraylist1 = new ArrayList();
            for(int k = 0; k < ilayer.getEntityCount(); k++)
            {
                arraylist1.add(ilayer.getEntity(k));
            }

            for(int l = 0; l < arraylist1.size(); l++)
            {
                if(arraylist1.get(l) instanceof ItemSprite)
                {
                    // The sprite is read from the layer again by the same index, so this assumes
                    // the layer has not changed since the copy.
                    ItemSprite itemsprite1 = (ItemSprite)ilayer.getEntity(l);
                    if(itemsprite1.canBeMoved())
                    {
                        arraylist.add(itemsprite1);
                    } else
                    {
                        // Fixed items get their bodies in the first pass and movable items after
                        // them. The second loop below relies on this order.
                        itemsprite1.getOrCreateBody(manager.level.physicsWorld);
                    }
                }
            }

        }

        for(int j = 0; j < arraylist.size(); j++)
        {
            ItemSprite itemsprite = (ItemSprite)arraylist.get(j);
            itemsprite.getOrCreateBody(manager.level.physicsWorld);
        }

        // Registered only after every body exists, so the first physics step sees all items.
        scene.registerUpdateHandler(manager.level.physicsWorld);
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

    SceneRebuildCallback(LevelManager levelmanager, Callback callback1)
    {
        manager = levelmanager;
        callback = callback1;
    }
}
