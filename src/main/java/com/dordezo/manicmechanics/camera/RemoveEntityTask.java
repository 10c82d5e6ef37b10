/*
 * Removes the listener's rectangle from the bottom layer of the engine's current scene.
 */
package com.dordezo.manicmechanics.camera;

final class RemoveEntityTask implements Runnable
{
	private MoveFinishedListener owner;
	
	RemoveEntityTask(MoveFinishedListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.rectangle.level.getEngine().getScene().getBottomLayer().removeEntity(owner.rectangle);
	}
}
