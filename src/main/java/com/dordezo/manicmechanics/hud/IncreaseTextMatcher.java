package com.dordezo.manicmechanics.hud;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.IEntityMatcher;

/**
 * Matches the item's own quantity label by identity, so increaseQuantity adds it only once.
 */
final class IncreaseTextMatcher implements IEntityMatcher {
	private HudItemSprite item;

	IncreaseTextMatcher(final HudItemSprite toMatch) {
		item = toMatch;
	}

	@Override
	public final boolean matches(final IEntity entity) {
		return entity == item.quantityText;
	}
}
