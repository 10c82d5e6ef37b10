/*
 * Entity matcher that accepts only the exact sprite object the anchor held at construction,
 * compared by reference rather than equality.
 */
package com.dordezo.manicmechanics.items2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.IEntityMatcher;

final class EntityIdentityMatcher implements IEntityMatcher
{
	private final IEntity entity;

	EntityIdentityMatcher(RopeItem ropeItem, RopeAnchor item)
	{
		this.entity = item.getSprite();
	}

	@Override
	public final boolean matches(IEntity pEntity)
	{
		return pEntity == this.entity;
	}

}
