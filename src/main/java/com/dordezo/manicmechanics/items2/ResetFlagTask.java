/*
 * Runnable that clears the given rope item's disposing flag when run.
 */
package com.dordezo.manicmechanics.items2;

final class ResetFlagTask implements Runnable
{
	private RopeItem owner;

	ResetFlagTask(RopeItem ropeItem)
	{
		this.owner = ropeItem;
	}

	@Override
	public final void run()
	{
		this.owner.disposing = false;
	}
}
