/*
 * Hides the item sprite's overlay if it is currently shown; otherwise it does nothing.
 */
package com.dordezo.manicmechanics.item;

final class PendingUpdateRunnable implements Runnable {

    public final void run() {
        if(this.owner.overlayShown)
        {
            this.owner.hideOverlay();
            return;
        } else
        {
            return;
        }
    }

    private ItemSprite owner;

    PendingUpdateRunnable(ItemSprite itemsprite)
    {
        super();
        owner = itemsprite;
    }
}
