/*
 * Runnable that, when run, adds the anchor's current sprite to the layer given at construction.
 */
package com.dordezo.manicmechanics.items2;

import org.anddev.andengine.entity.layer.ILayer;

final class AddEntityTask implements Runnable
{
	private final ILayer layer;
	private final RopeAnchor item;

	AddEntityTask(RopeItem ropeItem, ILayer layer, RopeAnchor item)
	{
		this.layer = layer;
		this.item = item;
	}

	@Override
	public final void run()
	{
		this.layer.addEntity(this.item.getSprite());
	}
}
