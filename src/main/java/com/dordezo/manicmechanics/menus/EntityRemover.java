package com.dordezo.manicmechanics.menus;

import com.dordezo.manicmechanics.camera.BoundaryRectangle;
import com.dordezo.manicmechanics.menus.widgets.RopeLine;

final class EntityRemover implements Runnable {

	private final RopeLine scene;
	private final BoundaryRectangle entity;

	EntityRemover(ModifierFinishRemover remover, RopeLine scene, BoundaryRectangle entity) {
		this.scene = scene;
		this.entity = entity;
	}

	@Override
	public final void run() {
		scene.activity.getEngine().getScene().getBottomLayer().removeEntity(entity);
	};
	
}
