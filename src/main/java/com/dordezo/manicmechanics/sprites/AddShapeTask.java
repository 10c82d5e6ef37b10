/*
 * Queued work that makes an item live on a layer. It is guarded by the enabled flag of the shared
 * EngineUtils rather than a flag of its own, so clearing that flag elsewhere lets a later run
 * attach again.
 */
package com.dordezo.manicmechanics.sprites;

import org.anddev.andengine.entity.layer.ILayer;

import com.dordezo.manicmechanics.engine.EngineUtils;
import com.dordezo.manicmechanics.item.ItemSprite;

/**
 * Runnable that attaches an item to a layer once; the shared enabled flag blocks any later run.
 */
final class AddShapeTask implements Runnable {
    private final ItemSprite item;
    private final ILayer layer;
    private final EngineUtils engineUtils;

    /**
     * host is accepted but not stored.
     */
    AddShapeTask(TouchHandler host, ItemSprite shape, ILayer layer, EngineUtils engineUtils) {
        this.item = shape;
        this.layer = layer;
        this.engineUtils = engineUtils;
    }

    @Override
    public final void run() {
        // A null item or layer leaves the flag unset.
        if (this.item != null && this.layer != null && !this.engineUtils.enabled) {
            this.engineUtils.enabled = true;
            this.item.onAttached();
            this.layer.addEntity(this.item);
            this.layer.registerTouchArea(this.item);
            this.item.onLayerExited(this.layer);
            this.item.worldCoordinates = false;
            // Runs last so the position update sees worldCoordinates already false.
            this.item.onPositionChanged();
        }
    }
}
