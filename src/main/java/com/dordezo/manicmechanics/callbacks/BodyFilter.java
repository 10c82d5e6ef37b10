package com.dordezo.manicmechanics.callbacks;

import com.dordezo.manicmechanics.item.ItemSprite;

/**
 * Action listener of an item: ItemSprite.fireAction passes the item and an action number.
 */
public interface BodyFilter {
	public boolean accept(ItemSprite item, int action);
}
