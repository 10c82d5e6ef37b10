/*
 * Deferred task that takes an item off one scene layer chosen by index. The item's detach hook
 * runs first, then the item is removed as entity and touch area, and onStart runs last. Null items
 * are skipped.
 */
package com.dordezo.manicmechanics.sprites;

import com.dordezo.manicmechanics.item.ItemSprite;

final class RemoveLayerShapeTask implements Runnable {
    private TouchHandler owner;
    private final ItemSprite item;
    private final int layerIndex;

    RemoveLayerShapeTask(TouchHandler owner, ItemSprite shape, int targetLayerIndex) {
        this.owner = owner;
        this.item = shape;
        this.layerIndex = targetLayerIndex;
    }

    @Override
    public final void run() {
        if (this.item != null) {
            this.item.onDetached();
            this.owner.scene.getLayer(this.layerIndex).removeEntity(this.item);
            this.owner.scene.getLayer(this.layerIndex).unregisterTouchArea(this.item);
            this.item.onStart();
        }
    }
}
