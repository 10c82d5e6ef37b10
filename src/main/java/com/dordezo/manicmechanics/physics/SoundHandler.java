/*
 * Wires a level's goal detection and impact sounds into physics contact handling. The constructor
 * picks the CollisionSound mode from the goal connector and registers it, plus an
 * ImpactSoundPlayer when sound is on, with a ContactDispatcher on the level's physics world;
 * dispose undoes this.
 */
package com.dordezo.manicmechanics.physics;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.sprites.ConnectorController;

public final class SoundHandler{
	public CollisionSound collisionSound;
	private ContactDispatcher dispatcher;
	private DummyContactFilter contactFilter;

	public SoundHandler(Level level, ConnectorController goalConnector){
		// Checked in order: goal-state touch, source and destination contact, then source with
		// target point; anything else gets the generic instance.
		if(goalConnector.source!=null && goalConnector.goalState){
			//hit goal-listener
			collisionSound=
				new CollisionSound(level,goalConnector.source);
		}else if(goalConnector.source!=null && goalConnector.destination!=null){
			//hit target-listener
			collisionSound=
				new CollisionSound(level,
					goalConnector.source,goalConnector.destination);
		}else if(goalConnector.source!=null && 
			goalConnector.targetX!=null && goalConnector.targetY!=null){
			//move-listener
			collisionSound=
				new CollisionSound(level,goalConnector.source,
					goalConnector.targetX,goalConnector.targetY);
		}else{
			//generic listener
			collisionSound=
				new CollisionSound(level);
		}
		dispatcher=new ContactDispatcher(level.physicsWorld);
		dispatcher.addObserver(collisionSound);

		contactFilter=new DummyContactFilter(level.physicsWorld);

		//impact sounds
		if(level.soundPlayer.soundOn)
			dispatcher.addObserver(new ImpactSoundPlayer(level.soundPlayer));
	}
	public final void dispose(){		
		contactFilter.clearFilter();
		dispatcher.dispose();
		collisionSound.detachFromBodies();
		
		dispatcher=null;
		collisionSound=null;
	}
}
