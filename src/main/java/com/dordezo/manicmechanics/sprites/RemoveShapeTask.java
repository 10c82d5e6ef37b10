package com.dordezo.manicmechanics.sprites;

import com.dordezo.manicmechanics.item.ItemSprite;

/**
 * Runnable that takes an item off the HUD drag layer (UI layer 2) after putting its scale back to
 * normal.
 */
final class RemoveShapeTask implements Runnable {
    private TouchHandler owner;
    private final ItemSprite item;

    RemoveShapeTask(TouchHandler owner, ItemSprite shape) {
        this.owner = owner;
        this.item = shape;
    }

    @Override
    public final void run() {
        if (this.item != null) {
            // Scale is restored before the item leaves the layer, so it leaves at normal size.
            this.item.restoreScale();
            this.item.onRemovedFromLayer(this.owner.hud.controls.getLayer(2));
            this.owner.hud.controls.getLayer(2).removeEntity(this.item);
            this.item.onLayerEntered(this.owner.hud.controls.getLayer(2));
        }
    }
}
