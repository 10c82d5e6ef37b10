package com.dordezo.manicmechanics.item;

/**
 * Runs on the update thread and removes the sprite from its own layer.
 */
final class RemoveEntityTask implements Runnable{

    public final void run() {
        manager.removeFromLayer(entity, entity.layer);
    }
    private LevelManager manager;
    private final ItemSprite entity;
    RemoveEntityTask(LevelManager levelmanager, ItemSprite itemsprite)
    {
        manager = levelmanager;
        entity = itemsprite;
    }
}
