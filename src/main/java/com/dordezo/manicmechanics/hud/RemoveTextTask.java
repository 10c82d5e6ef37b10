/*
 * Removes a sprite's quantity label from its scene's layer 2, then refreshes that sprite's label.
 */
package com.dordezo.manicmechanics.hud;

final class RemoveTextTask implements Runnable {
	private HudItemSprite item;

	RemoveTextTask(final HudItemSprite toUpdate) {
		item = toUpdate;
	}

	@Override
	public final void run() {
		item.scene.getLayer(2).
	        	removeEntity(item.quantityText);
		item.refreshText();
	}
}
