/*
 * Deferred task that places an item after a touch ends, using a collision result worked out before
 * queuing. It then clears the handler's stored touch-down coordinates.
 */
package com.dordezo.manicmechanics.sprites;

import org.anddev.andengine.input.touch.TouchEvent;

import com.dordezo.manicmechanics.item.ItemSprite;

final class TouchUpResultTask implements Runnable {
    private TouchHandler owner;
    private final boolean collides;
    private final boolean setCenterOnUp;
    private final float x;
    private final float y;
    private final ItemSprite item;
    private final TouchEvent event;
    private final float fallbackX;
    private final float fallbackY;

    TouchUpResultTask(TouchHandler owner, boolean collides, boolean setCenterOnUp, float x, float y, ItemSprite shape,
                      TouchEvent event, float fallbackX, float fallbackY) {
        this.owner = owner;
        this.collides = collides;
        this.setCenterOnUp = setCenterOnUp;
        this.x = x;
        this.y = y;
        this.item = shape;
        this.event = event;
        this.fallbackX = fallbackX;
        this.fallbackY = fallbackY;
    }

    @Override
    public final void run() {
        // When collides is true, the item moves to (x, y) only if setCenterOnUp is set, otherwise
        // it stays put. When false, it goes to the fallback point.
        if (collides) {
            if (setCenterOnUp) {
                if (item != null) {
                    item.setCenterDeferred(x, y);
                }
            }
        } else {
            if (item != null) {
                item.setCenterDeferred(fallbackX, fallbackY);
            }
        }
        // Cleared even when item is null.
        owner.touchDownX = null;
        owner.touchDownY = null;
    }
}
