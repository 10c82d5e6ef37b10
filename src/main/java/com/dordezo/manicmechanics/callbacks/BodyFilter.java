package com.dordezo.manicmechanics.callbacks;

import com.dordezo.manicmechanics.item.ItemSprite;

/**
 * Decides per item whether to keep it; depth is passed along with each item.
 */
public interface BodyFilter {
	public boolean accept(ItemSprite body, int depth);
}
