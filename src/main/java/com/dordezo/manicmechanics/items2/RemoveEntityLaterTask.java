package com.dordezo.manicmechanics.items2;

import org.anddev.andengine.entity.layer.ILayer;

/**
 * Same removal as RemoveEntityTask, fetching the sprite when run.
 */
final class RemoveEntityLaterTask implements Runnable
{
	private final ILayer layer;
	private final RopeAnchor item;

	RemoveEntityLaterTask(RopeItem ropeItem, ILayer layer, RopeAnchor item)
	{
		this.layer = layer;
		this.item = item;
	}

	@Override
	public final void run()
	{
		this.layer.removeEntity(this.item.getSprite());
	}
}
