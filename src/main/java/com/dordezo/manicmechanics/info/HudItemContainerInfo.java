/*
 * Saved HUD item: its ItemType name, quantity and sprite size.
 */
package com.dordezo.manicmechanics.info;

public class HudItemContainerInfo {
	public String type;
	public int quantity;
	public float width;
	public float height;
}
