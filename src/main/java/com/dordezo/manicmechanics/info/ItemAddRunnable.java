/*
 * Update-thread task that adds an item without saved connections to the scene layer at a given
 * index. It calls onLayerAttached, adds the item as an entity and touch area, then calls
 * onLayerLeft; loadItems queues it directly.
 */
package com.dordezo.manicmechanics.info;

import com.dordezo.manicmechanics.item.ItemSprite;

import org.anddev.andengine.entity.scene.Scene;

final class ItemAddRunnable implements Runnable {
	private final ItemSprite item;
	private final PassiveItemInfo itemInfo;
	private final Scene scene;
	private final int layerIndex;

	ItemAddRunnable(LevelStateInfo levelStateInfo, ItemSprite item, PassiveItemInfo itemInfo, Scene scene, int layerIndex) {

		this.item = item;
		this.itemInfo = itemInfo;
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
