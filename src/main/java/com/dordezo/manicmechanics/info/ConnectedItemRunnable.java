/*
 * Update-thread task that adds a connected item to the scene layer at a given index. It calls the
 * item's onLayerAttached before the item is added and registered for touch, and onLayerLeft
 * afterwards; LevelConnectCallback queues it.
 */
package com.dordezo.manicmechanics.info;

import com.dordezo.manicmechanics.item.ItemSprite;

import org.anddev.andengine.entity.scene.Scene;

final class ConnectedItemRunnable implements Runnable {
	private final ItemSprite item;
	private final Scene scene;
	private final int layerIndex;

	ConnectedItemRunnable(LevelConnectCallback callback, ItemSprite item, Scene scene, int layerIndex) {

		this.item = item;
		this.scene = scene;
		this.layerIndex = layerIndex;
	}

	@Override
	public final void run() {
		this.item.onLayerAttached(this.scene.getLayer(this.layerIndex));
		this.scene.getLayer(this.layerIndex).addEntity(this.item);
		this.scene.getLayer(this.layerIndex).registerTouchArea(this.item);
		this.item.onLayerLeft(this.scene.getLayer(this.layerIndex));
	}
}
