/*
 * Removes a shape from the scroll scene's layer 1, where list items live; ScrollingScene posts it
 * to the engine's update thread so the layer is changed there rather than on the touch thread.
 */
package com.dordezo.manicmechanics.ui.hud;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.Shape;

final class RemoveShapeRunnable implements Runnable {
	private ScrollingScene scene;
    private final Shape shape;

    RemoveShapeRunnable(final ScrollingScene scrollingscene, final Shape shape) {
        this.scene = scrollingscene;
        this.shape = shape;
    }

    @Override
    public final void run() {
        final ILayer layer = scene.getLayer(1);
        layer.removeEntity(shape);
    }
}
