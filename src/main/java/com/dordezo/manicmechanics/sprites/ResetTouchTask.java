/*
 * Deferred task that clears the handler's touch tracking, setting touchedItem to null and
 * activePointerId to the -1 sentinel.
 */
package com.dordezo.manicmechanics.sprites;

final class ResetTouchTask implements Runnable {
    private TouchHandler owner;

    ResetTouchTask(TouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.touchedItem = null;
        this.owner.activePointerId = -1;
    }
}
