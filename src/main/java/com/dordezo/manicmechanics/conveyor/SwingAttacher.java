package com.dordezo.manicmechanics.conveyor;

import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.engine.EngineUtils;

/**
 * Swaps the base sprite for the base item on the update thread.
 */
final class SwingAttacher implements Runnable {
	private Swing swing;
	private final ItemSprite base;
	
	SwingAttacher(Swing swing, ItemSprite base) {
		this.swing = swing;
		this.base = base;
	}
	@Override
	public void run() {
		// put the base item where the decorative base sprite was, or append it if the sprite is gone
		int swingIndex = EngineUtils.indexOfEntity(swing.layer, swing.baseSprite);
		if (swingIndex < 0) {
			swing.layer.addEntity(base);
		} else {
			swing.layer.setEntity(swingIndex, base);
		}
	}
}
