/*
 * Single test of whether a shape contains a touch point given as a Vector2.
 */
package com.dordezo.manicmechanics.callbacks;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.shape.Shape;

public interface ShapeTester {
	public boolean containsTouch(Shape shape, Vector2 pCoordinates);
}
