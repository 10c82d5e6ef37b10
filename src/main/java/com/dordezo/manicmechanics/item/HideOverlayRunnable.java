package com.dordezo.manicmechanics.item;

/**
 * Hides the owner's overlay, but only when it is currently shown. Otherwise it does nothing.
 */
final class HideOverlayRunnable implements Runnable {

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

    HideOverlayRunnable(ItemSprite itemsprite)
    {
        super();
        owner = itemsprite;
    }
}
