/*
 * ShapeTester that stretches the rope from a fixed point to each touch point it is asked about.
 */
package com.dordezo.manicmechanics.menus;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.shape.Shape;

import com.dordezo.manicmechanics.callbacks.ShapeTester;
import com.dordezo.manicmechanics.menus.widgets.RopeLine;

final class ShapeTouchForwarder implements ShapeTester {

	private final RopeLine rope;
	private final Vector2 point;
	
	ShapeTouchForwarder(RopeLine rope, Vector2 point) {
		this.rope = rope;
		this.point = point;
	}
	
	@Override
	public final boolean containsTouch(Shape shape, Vector2 touchPoint) {
		rope.stretchBetween(point, touchPoint);
		// Returning true counts every touch as inside, whatever the shape.
		return true;
	}

}
