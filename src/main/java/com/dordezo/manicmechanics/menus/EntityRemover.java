/*
 * Removes one boundary rectangle from the bottom layer of the scene owned by the rope's activity;
 * ModifierFinishRemover runs it on the update thread.
 */
package com.dordezo.manicmechanics.menus;

import com.dordezo.manicmechanics.camera.BoundaryRectangle;
import com.dordezo.manicmechanics.menus.widgets.RopeLine;

final class EntityRemover implements Runnable {

	private final RopeLine rope;
	private final BoundaryRectangle entity;

	EntityRemover(ModifierFinishRemover remover, RopeLine rope, BoundaryRectangle entity) {
		this.rope = rope;
		this.entity = entity;
	}

	@Override
	public final void run() {
		rope.activity.getEngine().getScene().getBottomLayer().removeEntity(entity);
	};
	
}
