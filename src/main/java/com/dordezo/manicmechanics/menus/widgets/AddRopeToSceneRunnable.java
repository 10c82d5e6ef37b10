/*
 * Adds the rope's sprite to the scene's bottom layer, then sets added so a second queued run does
 * nothing.
 */
package com.dordezo.manicmechanics.menus.widgets;

final class AddRopeToSceneRunnable implements Runnable{
	private RopeLine rope;
	
	AddRopeToSceneRunnable(final RopeLine rope){
		this.rope = rope;
	}
	
	@Override
	public final void run() {
		if(this.rope.added == false){
			rope.activity.getEngine().getScene().getBottomLayer().addEntity(rope.sprite);	
			rope.added = true;
		}
	}
}
