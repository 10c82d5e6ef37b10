/*
 * Runnable that adds the rope sprite to scene layer 2 once, unless it is already shown or hide()
 * has run.
 */
package com.dordezo.manicmechanics.items2;

final class ShowRopeTask implements Runnable
{
	private RopeRenderer rope;

	ShowRopeTask(RopeRenderer ropeRender)
	{
		this.rope = ropeRender;
	}

	@Override
	public final void run()
	{
		if (!rope.shown && !rope.removed)
		{
			rope.level.getEngine().getScene().getLayer(2).addEntity(rope.sprite);
			rope.shown = true;
		}
	}
}
