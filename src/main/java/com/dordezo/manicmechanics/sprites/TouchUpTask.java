/*
 * Deferred task that centers an item on the stored event's coordinates, read when the task runs
 * rather than when it is built. host is not stored, and a null item does nothing.
 */
package com.dordezo.manicmechanics.sprites;

import org.anddev.andengine.input.touch.TouchEvent;

import com.dordezo.manicmechanics.item.ItemSprite;

final class TouchUpTask implements Runnable {
    private final ItemSprite item;
    private final TouchEvent event;

    TouchUpTask(TouchHandler host, ItemSprite shape, TouchEvent down) {
        this.item = shape;
        this.event = down;
    }

    @Override
    public final void run() {
        if (this.item != null) {
            this.item.setCenter(this.event.getX(), this.event.getY());
        }
    }
}
