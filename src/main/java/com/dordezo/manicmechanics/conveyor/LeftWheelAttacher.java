/*
 * A Runnable that Conveyor.createBody posts to the update thread. It puts the left wheel item into
 * layer 3 at the index of the conveyor's left wheel sprite, replacing that sprite and keeping its
 * place in draw order.
 */
package com.dordezo.manicmechanics.conveyor;

import com.dordezo.manicmechanics.engine.EngineUtils;

import org.anddev.andengine.entity.layer.ILayer;

final class LeftWheelAttacher implements Runnable {
	private Conveyor conveyor;
	private final ConveyorWheel wheel;

	LeftWheelAttacher(final Conveyor conveyor, final ConveyorWheel wheel) {
		this.conveyor = conveyor;
		this.wheel = wheel;
	}

	@Override
	public final void run() {
		final ILayer layer = conveyor.level.getEngine().getScene().getLayer(3);
		layer.setEntity(EngineUtils.indexOfEntity(layer, conveyor.leftWheelSprite), wheel);
	}
}
