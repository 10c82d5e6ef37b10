/*
 * Deferred task, queued by ModifierListener, that removes a boundary rectangle from the bottom
 * layer of the listener's TouchHandler scene, looked up at run time.
 */
package com.dordezo.manicmechanics.sprites;

import com.dordezo.manicmechanics.camera.BoundaryRectangle;

final class RemoveEntityTask implements Runnable {

    private ModifierListener listener;

    private final BoundaryRectangle rectangle;

    RemoveEntityTask(ModifierListener listener, final BoundaryRectangle rectangle) {
        this.listener = listener;
        this.rectangle = rectangle;
    }

    @Override
    public final void run() {
        this.listener.owner.scene.getBottomLayer().removeEntity(this.rectangle);
    }
}
