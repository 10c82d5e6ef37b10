package com.dordezo.manicmechanics.items2;

import org.anddev.andengine.entity.layer.ILayer;

final class EntityRemover implements Runnable {
	private final ILayer layer;
	private final RopeAnchor node;
	
	/**
	 * The rope argument is not stored; only the layer and anchor are kept.
	 */
	EntityRemover(RopeItem item, ILayer layer, RopeAnchor anchor) {		
		this.layer = layer;
		node = anchor;
	}
	
	@Override
	public final void run() {
		// Removes whatever sprite the anchor holds when the task runs, not when it was queued.
		layer.removeEntity(node.getSprite());
	}
}
