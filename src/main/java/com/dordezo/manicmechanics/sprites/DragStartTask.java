/*
 * Queued on the update thread to move a newly dragged item onto HUD control layer 2, scaled by the
 * camera zoom and centred at the touch point.
 */
package com.dordezo.manicmechanics.sprites;

import com.dordezo.manicmechanics.engine.EngineUtils;
import com.dordezo.manicmechanics.item.ItemSprite;

final class DragStartTask implements Runnable {
	private TouchHandler owner;
	private final ItemSprite item;
	private final EngineUtils engineUtils;
	private final float startX;
	private final float startY;

	DragStartTask(TouchHandler owner,
			ItemSprite item,
			EngineUtils engineUtils,
			float startX,
			float startY) {
		
		this.owner = owner;
		this.item = item;
		this.engineUtils = engineUtils;
		this.startX = startX;
		this.startY = startY;
	}

	@Override
	public final void run() {
		// Acts only while the owner still has a touched item, and only once per EngineUtils, whose
		// enabled flag it sets.
		if (owner.touchedItem != null && item != null && !engineUtils.enabled) {
			engineUtils.enabled = true;
			item.setTemporaryScaleX(owner.level.camera.getZoomFactor() * item.getScaleX());
			item.setTemporaryScaleY(owner.level.camera.getZoomFactor() * item.getScaleY());
			item.onAddedToLayer(owner.hud.controls.getLayer(2));
			owner.hud.controls.getLayer(2).addEntity(item);
			item.onLayerChanged(owner.hud.controls.getLayer(2));
			item.setCenter(startX, startY);
		}
	}
}
