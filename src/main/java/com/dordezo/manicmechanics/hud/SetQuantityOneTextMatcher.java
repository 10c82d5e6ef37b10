package com.dordezo.manicmechanics.hud;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.IEntityMatcher;

/**
 * Finds this item's quantity label by identity before setQuantityToOne decides to add it.
 */
final class SetQuantityOneTextMatcher implements IEntityMatcher {
	private HudItemSprite item;

	SetQuantityOneTextMatcher(final HudItemSprite toMatch) {
		item = toMatch;
	}

	@Override
	public final boolean matches(final IEntity entity) {
		return entity == item.quantityText;
	}
}
