package com.dordezo.manicmechanics.physics;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.sprites.ConnectorController;

/**
 * Owns the contact dispatcher for one level and registers the level-end listener plus, when sound
 * is on, impact sounds.
 */
public final class PlaySession{
	public GoalListener goalListener;
	private ContactDispatcher dispatcher;
	private DummyContactFilter contactFilter;

	public PlaySession(Level level, ConnectorController goalConnector){
		// Goal state takes priority; a source with a destination is checked next, then target
		// coordinates, and the generic listener comes last.
		if(goalConnector.source!=null && goalConnector.goalState){
			//hit goal-listener
			goalListener=
				new GoalListener(level,goalConnector.source);
		}else if(goalConnector.source!=null && goalConnector.destination!=null){
			//hit target-listener
			goalListener=
				new GoalListener(level,
					goalConnector.source,goalConnector.destination);
		}else if(goalConnector.source!=null && 
			goalConnector.targetX!=null && goalConnector.targetY!=null){
			//move-listener
			goalListener=
				new GoalListener(level,goalConnector.source,
					goalConnector.targetX,goalConnector.targetY);
		}else{
			//generic listener
			goalListener=
				new GoalListener(level);
		}
		dispatcher=new ContactDispatcher(level.physicsWorld);
		dispatcher.addObserver(goalListener);

		contactFilter=new DummyContactFilter(level.physicsWorld);

		//impact sounds
		if(level.soundPlayer.soundOn)
			dispatcher.addObserver(new ImpactSoundPlayer(level.soundPlayer));
	}
	/**
	 * Must be called once; afterwards goalListener is null, so a second call throws.
	 */
	public final void dispose(){		
		contactFilter.clearFilter();
		dispatcher.dispose();
		goalListener.detachFromBodies();
		
		dispatcher=null;
		goalListener=null;
	}
}
