/*
 * Deferred task that centers the handler's touched item on a captured point. It reads touchedItem
 * at run time, so a cleared item makes it do nothing.
 */
package com.dordezo.manicmechanics.sprites;

final class CenterTouchedItemTask implements Runnable {
    private TouchHandler owner;
    private final float x;
    private final float y;

    CenterTouchedItemTask(TouchHandler owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        if (this.owner.touchedItem != null) {
            this.owner.touchedItem.setCenter(this.x, this.y);
        }
    }
}
