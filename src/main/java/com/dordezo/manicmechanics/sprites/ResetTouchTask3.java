package com.dordezo.manicmechanics.sprites;

final class ResetTouchTask3 implements Runnable {
    private TouchHandler owner;

    ResetTouchTask3(TouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clears the touched item, then sets the pointer id to -1.
        TouchHandler.access$200(this.owner, null);
        TouchHandler.access$000(this.owner, -1);
    }
}
