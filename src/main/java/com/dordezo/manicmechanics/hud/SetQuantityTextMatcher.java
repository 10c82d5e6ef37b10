package com.dordezo.manicmechanics.hud;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.IEntityMatcher;

/**
 * Identity match on the item's label so setQuantity avoids adding it to layer 2 twice.
 */
final class SetQuantityTextMatcher implements IEntityMatcher {
	private HudItemSprite item;

	SetQuantityTextMatcher(final HudItemSprite toMatch) {
		item = toMatch;
	}

	@Override
	public final boolean matches(final IEntity entity) {
		return entity == item.quantityText;
	}
}
