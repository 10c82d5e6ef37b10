package com.dordezo.manicmechanics.sprites;

final class ResetTouchTask implements Runnable {
    private TouchHandler owner;

    ResetTouchTask(TouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clears the touched item first, then resets the pointer id to -1, so no touch is tracked
        // afterwards.
        TouchHandler.access$200(this.owner, null);
        TouchHandler.access$000(this.owner, -1);
    }
}
