/*
 * Clears the item sprite's ignoringCenter flag when run.
 */
package com.dordezo.manicmechanics.item;

final class ResetFlagRunnable implements Runnable{

    public final void run() {
        owner.ignoringCenter = false;
    }
    private ItemSprite owner;
    ResetFlagRunnable(ItemSprite itemSprite)
    {
        owner = itemSprite;
    }
}
