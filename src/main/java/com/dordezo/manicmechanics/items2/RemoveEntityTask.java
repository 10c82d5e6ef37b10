package com.dordezo.manicmechanics.items2;

import org.anddev.andengine.entity.layer.ILayer;

/**
 * Runnable that detaches the anchor's sprite from the given layer when run: whatever sprite the
 * anchor holds when the task runs, not when it was queued. The rope argument is not stored.
 */
final class RemoveEntityTask implements Runnable
{
	private final ILayer layer;
	private final RopeAnchor item;

	RemoveEntityTask(RopeItem ropeItem, ILayer layer, RopeAnchor item)
	{
		this.layer = layer;
		this.item = item;
	}

	@Override
	public final void run()
	{
		this.layer.removeEntity(item.getSprite());
	}
}
