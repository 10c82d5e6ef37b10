/*
 * Runnable that, only while the rope is highlighted, removes its highlight sprite from its layer
 * and clears every highlight field.
 */
package com.dordezo.manicmechanics.items2;

final class HideRopeTask implements Runnable
{
	private RopeRenderer rope;

	HideRopeTask(RopeRenderer ropeRender)
	{
		this.rope = ropeRender;
	}

	@Override
	public final void run()
	{
		if (rope.highlighted)
		{
			rope.highlightLayer.removeEntity(rope.highlight);
			rope.highlightLayer = null;
			rope.highlight = null;
			rope.highlighted = false;
		}
	}
}
