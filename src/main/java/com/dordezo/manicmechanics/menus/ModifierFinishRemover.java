/*
 * When a shape modifier finishes, schedules the removal of one boundary rectangle from the scene
 * on the engine's update thread.
 */
package com.dordezo.manicmechanics.menus;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

import com.dordezo.manicmechanics.camera.BoundaryRectangle;
import com.dordezo.manicmechanics.menus.widgets.RopeLine;

final class ModifierFinishRemover implements IShapeModifier.IShapeModifierListener {

	private final RopeLine rope;
	private final BoundaryRectangle entity;

	ModifierFinishRemover(RopeLine rope, BoundaryRectangle entity) {
		this.rope = rope;
		this.entity = entity;
	}

	@Override
	public final void onModifierFinished(IShapeModifier pShapeModifier, IShape pShape) {
		// The removal is posted as an EntityRemover rather than done here, so it runs on the
		// update thread and not inside the modifier callback.
		rope.activity.runOnUpdateThread( new EntityRemover( this, rope, entity ) );
	}
	
}
