package com.dordezo.manicmechanics.sprites;

final class ResetTouchTask3 implements Runnable {
    private TouchHandler owner;

    ResetTouchTask3(TouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clears the touched item, then sets the pointer id to -1.
        this.owner.touchedItem = null;
        this.owner.activePointerId = -1;
    }
}
