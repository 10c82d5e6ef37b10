/*
 * Plain constants for item kinds, with no fields or behaviour; the declared order sets each
 * ordinal.
 */
package com.dordezo.manicmechanics.sprites;

public enum ItemType {
	
	surfaceSteel, surfaceWood, surfacePlastic, basketball, bowling, tennis, baseball, bowlingPin, woodenBox, metalBox, cartonBox, 
	swing, swingBase, hammer, hammerAxis,
	windmill, windmillAxis, rope, ropeLine, weight, pulley, hook, bucket, balloon, nail, 
	conveyorWheel, conveyor
}
