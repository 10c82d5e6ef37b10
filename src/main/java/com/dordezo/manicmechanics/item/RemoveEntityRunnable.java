/*
 * Takes the item sprite's halo off its halo layer and clears the halo fields. With no halo shown
 * it does nothing, so a second run has no effect.
 */
package com.dordezo.manicmechanics.item;

final class RemoveEntityRunnable implements Runnable{

    public final void run() {
        if (owner.haloShown) {
            owner.haloLayer.removeEntity(owner.haloSprite);
            owner.haloLayer = null;
            owner.haloSprite = null;
            owner.haloShown = false;
        }
    }
    private ItemSprite owner;
    RemoveEntityRunnable(ItemSprite itemSprite)
    {
        owner = itemSprite;
    }
}
