/*
 * Deferred task that passes a fixed point to the item's setCenterDeferred. host is not stored, and
 * a null item makes the run do nothing.
 */
package com.dordezo.manicmechanics.sprites;

import com.dordezo.manicmechanics.item.ItemSprite;

final class MoveCenterTask implements Runnable {
    private final ItemSprite item;
    private final float x;
    private final float y;

    MoveCenterTask(TouchHandler host, ItemSprite shape, float x, float y) {
        this.item = shape;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        if (this.item != null) {
            this.item.setCenterDeferred(this.x, this.y);
        }
    }
}
