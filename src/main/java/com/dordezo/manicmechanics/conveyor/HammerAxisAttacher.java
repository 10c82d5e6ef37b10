/*
 * Runs on the update thread, queued by Hammer.createBody, and puts the axis item into the hammer's
 * layer at the index of the decorative axis sprite.
 */
package com.dordezo.manicmechanics.conveyor;

import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.engine.EngineUtils;

final class HammerAxisAttacher implements Runnable {
	private Hammer hammer;
	private final ItemSprite axis;
	
	HammerAxisAttacher(Hammer hammer, ItemSprite axis) {
		this.hammer = hammer;
		this.axis = axis;
	}
	@Override
	public void run() {
		// put the axis item where the decorative axis sprite was
		int hammerIndex = EngineUtils.indexOfEntity(hammer.layer, hammer.axisSprite);
		hammer.layer.setEntity(hammerIndex, axis);
	}
}
