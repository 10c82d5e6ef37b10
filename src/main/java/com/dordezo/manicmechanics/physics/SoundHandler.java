package com.dordezo.manicmechanics.physics;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.sprites.ConnectorController;

/**
 * Owns the contact dispatcher for one level and registers the level-end listener plus, when sound
 * is on, impact sounds.
 */
public final class SoundHandler{
	public GoalListener goalListener;
	private ContactDispatcher listeners;
	private DummyContactFilter helper;

	public SoundHandler(Level level, ConnectorController targetSensor){
		// Goal state takes priority; a source with a destination is checked next, then target
		// coordinates, and the generic listener comes last.
		if(targetSensor.source!=null && targetSensor.goalState){
			//hit goal-listener
			goalListener=
				new GoalListener(level,targetSensor.source);
		}else if(targetSensor.source!=null && targetSensor.destination!=null){
			//hit target-listener
			goalListener=
				new GoalListener(level,
					targetSensor.source,targetSensor.destination);
		}else if(targetSensor.source!=null && 
			targetSensor.targetX!=null && targetSensor.targetY!=null){
			//move-listener
			goalListener=
				new GoalListener(level,targetSensor.source,
					targetSensor.targetX,targetSensor.targetY);
		}else{
			//generic listener
			goalListener=
				new GoalListener(level);
		}
		listeners=new ContactDispatcher(level.physicsWorld);
		listeners.addObserver(goalListener);

		helper=new DummyContactFilter(level.physicsWorld);

		//impact sounds
		if(level.soundPlayer.soundOn)
			listeners.addObserver(new ImpactSoundPlayer(level.soundPlayer));
	}
	/**
	 * Must be called once; afterwards goalListener is null, so a second call throws.
	 */
	public final void dispose(){		
		helper.clearFilter();
		listeners.dispose();
		goalListener.detachFromBodies();
		
		listeners=null;
		goalListener=null;
	}
}
