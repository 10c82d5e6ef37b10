package com.dordezo.manicmechanics.radialmenu;

/**
 * Per-item edit settings, made by each item's createDefaultState: which radial menu buttons the
 * item offers, and the limits and steps of its rotate and width buttons.
 */
public final class BodySettings {
	// Radial menu buttons, in ring order. Lock and goal are the level designer's tools and stay
	// off; every item the player places can be deleted.
	public boolean rotateCcw, rotateCw, incWidth, decWidth, lockStatic, goal;
	/**
	 * Defaults to true. An item must set it to false to hide the delete button.
	 */
	public boolean delete = true;

	// A step of 0 turns toward the limit while the button is held; damping 0 means a held button
	// keeps changing the value, otherwise each press applies one step at once.
	public float rotationStep, rotationDamping;
	// A missing bound means no limit in that direction.
	public float minAngle = -Float.MAX_VALUE, maxAngle = Float.MAX_VALUE;
	/**
	 * Same step and damping rules as rotation, applied to the width buttons.
	 */
	public float scaleStep, scaleDamping;
	// Float.MIN_VALUE is the smallest positive float, so scale can never reach zero or go
	// negative.
	public float minScale = Float.MIN_VALUE, maxScale = Float.MAX_VALUE;

	// The goal button sets a "fire your action" goal instead of dragging a goal arrow.
	public boolean snapToCenter;

	// Written by the items but read nowhere: each createBody sets up its own body.
	public boolean enabled, dynamic, bullet, fixedPosition, fixedRotation, allowSleep;
	/**
	 * Like the flags above, these are written but never applied to a body.
	 */
	public float angle, linearDamping;
	public boolean customMass, customCenter, useDefaults;
}
