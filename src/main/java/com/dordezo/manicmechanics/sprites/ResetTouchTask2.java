package com.dordezo.manicmechanics.sprites;

final class ResetTouchTask2 implements Runnable {
    private TouchHandler owner;

    ResetTouchTask2(TouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Same reset as the other reset tasks: clear the touched item, then set the pointer id to
        // -1.
        this.owner.touchedItem = null;
        this.owner.activePointerId = -1;
    }
}
