/*
 * Saved state of one scene item: its type name, five flags, base and current geometry, and
 * optional rope links.
 */
package com.dordezo.manicmechanics.info;

import java.util.ArrayList;

public class PassiveItemInfo {
	public String type;
	public boolean isLocked;
	public boolean toBeLocked;
	public boolean isGoalSource;
	/**
	 * Parallel lists, null for items that cannot move: the referenced PassiveItemInfo entries and
	 * their port indexes.
	 */
	public ArrayList connected = null;
	public ArrayList connectedIds = null;
	public boolean isGoalDestination;
	public boolean isGoalState;
	public float baseWidth;
	public float baseHeight;
	public float width;
	public float height;
	public float baseX;
	public float baseY;
	public float x;
	public float y;
	public float rotation;
	public float rotationCenterX;
	public float rotationCenterY;
	public float scaleX;
	public float scaleY;
	public float scaleCenterX;
	public float scaleCenterY;
}
