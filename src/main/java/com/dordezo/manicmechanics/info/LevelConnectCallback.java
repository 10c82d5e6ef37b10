/*
 * Deferred step for an item with saved connections. loadItems calls it after the item's connection
 * list is rebuilt, and it then queues a ConnectedItemRunnable on the level's update thread to add
 * the item to the layer at the stored index.
 */
package com.dordezo.manicmechanics.info;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.Callback;

final class LevelConnectCallback implements Callback {
	private final Level level;
	private final ItemSprite item;
	private final Scene scene;
	private final int layerIndex;

	LevelConnectCallback(LevelStateInfo levelStateInfo, Level level, ItemSprite item, Scene scene, int layerIndex) {
		this.level = level;
		this.item = item;
		this.scene = scene;
		this.layerIndex = layerIndex;
	}

	@Override
	public final void onCallback(final Object pCallbackValue) {
		this.level.runOnUpdateThread(new ConnectedItemRunnable(this, this.item, this.scene, this.layerIndex));
	}
}
