/*
 * Matches, by reference, the one entity that is the given sprite's quantity label, for lookups in
 * layer 2.
 */
package com.dordezo.manicmechanics.hud;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.IEntityMatcher;

final class QuantityTextMatcher implements IEntityMatcher {
	private HudItemSprite item;

	QuantityTextMatcher(final HudItemSprite toMatch) {
		item = toMatch;
	}

	@Override
	public final boolean matches(final IEntity entity) {
		return entity == item.quantityText;
	}
}
