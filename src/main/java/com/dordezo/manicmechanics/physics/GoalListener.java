package com.dordezo.manicmechanics.physics;

import android.content.Context;
import android.media.MediaPlayer;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.callbacks.BodyFilter;
import com.dordezo.manicmechanics.callbacks.PropertyHandler;
import com.dordezo.manicmechanics.callbacks.ShapeTester;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.items2.Bucket;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.concurrent.CountDownLatch;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Fires the level-complete sound and ends the level once, in one of three modes chosen by
 * constructor: item touch, contact between two items, or an item reaching an anchor point.
 */
public final class GoalListener implements PropertyHandler,ShapeTester,BodyFilter{
	public boolean playing=false;
	private boolean started=false;
	protected MediaPlayer player=null;
	final Level level;
	private final ItemSprite body,otherBody;
	/**
	 * Null only in the generic mode; true for touch mode, false for both contact and point modes.
	 */
	private final Boolean contactMode;
	private final Float anchorX,anchorY;

	//constructors
	public GoalListener(Level level){
		this.level=level;
		this.body=null;
		this.otherBody=null;
		this.contactMode=null;
		this.anchorX=null;
		this.anchorY=null;
	}
	
	//on item touch
	public GoalListener(Level level,ItemSprite body){
		this.level=level;
		this.body=body;
		this.otherBody=null;
		this.contactMode=true;
		this.anchorX=null;
		this.anchorY=null;
		this.body.setActionListener(this);
	}
	
	//contact of two items
	public GoalListener(Level level,ItemSprite one,ItemSprite two){
		this.level=level;
		this.body=one;
		this.otherBody=two;
		this.contactMode=false;
		this.anchorX=null;
		this.anchorY=null;
	}

	//on point movement
	public GoalListener(Level level,ItemSprite body,float anchorX,float anchorY){
		this.level=level;
		this.body=body;
		this.otherBody=null;
		this.contactMode=false;
		this.anchorX=anchorX;
		this.anchorY=anchorY;
		this.body.setMoveListener(this);
	}
	
	//plays the success sound once and finishes the level
	private void playHitSound(){
	// The started flag makes everything below run at most once per instance, even if several
	// triggers fire in the same step.
	if(!started && level.getEngine().isRunning()){
		started=true;
		playing=true;
		
		boolean sound=level.getSharedPreferences("ManicMechanicsMainMenu",Context.MODE_PRIVATE)
				.getBoolean("SoundOn",true);
		
		// With sound off no player is created, so player stays null and the completion listener
		// never runs.
		if(sound){
		//raw sound resource
		player=MediaPlayer.create(level,R.raw.level_won);
		player.setOnCompletionListener(new PlayerReleaseListener(this));
		player.start();
		}
		
		// Detaching first stops further touch and move callbacks from reaching this instance after
		// the level is won.
		detachFromBodies();
		
		// The latch lets the level-end task wait until the score has been saved before it shows
		// the end panel.
		CountDownLatch latch=new CountDownLatch(1);
		new Thread(new SaveScoreTask(this,latch)).start();
		level.runOnUiThread(new LevelEndTask(this, latch));
	}}
	
	public final void detachFromBodies(){
	if(body!=null){
		body.clearMoveListener(this);
		body.clearActionListener(this);
	}
	if(otherBody!=null){
		otherBody.clearMoveListener(this);
		otherBody.clearActionListener(this);
	}
	}
	
	//shape area touch
	@Override
	public final boolean containsTouch(final Shape shape, final Vector2 point){
	// Only point mode has both anchors set; a missing anchor skips the check entirely.
	if(!contactMode && anchorX!=null && anchorY!=null){
		if(body.contains(anchorX,anchorY)){
			playHitSound();
		}else if(body.isNearPoint(anchorX,anchorY)){
			playHitSound();
		}
	}
	// Always false, so this handler never claims the touch for itself.
	return false;
	}
	
	//cursor touch
	@Override
	public final boolean accept(ItemSprite item, int action) {
		if(contactMode && item.acceptsAction(action)){
			//just touched
			playHitSound();
		}
		return false;
	}
	
	//for contacts
	@Override
	public final void applyProperties(ContactInfo j1) {
		// The null check must come first, since unboxing a null contactMode in the generic mode
		// would throw.
		if(contactMode!=null && contactMode==false && body!=null){
			if(otherBody!=null)
			if((body==j1.entityA && otherBody==j1.entityB)||
				(body==j1.entityB && otherBody==j1.entityA)){
				boolean play=false;
				for(Vector2 vv:j1.points.clone()){
					// Play only when some contact point has a nonzero y below 2000; a contact with
					// no points never plays.
					if(vv.y!=0 && vv.y<2000){
						play=true;
					}
				}
				if(play){
					// The XOR is true only when exactly one side is a bucket; two buckets fall
					// through to the plain hit below.
					if(ItemType.bucket.equals(j1.entityA.type)^
						ItemType.bucket.equals(j1.entityB.type)){
					
						//hit the bucket from within
						Bucket p=(Bucket)(ItemType.bucket.equals(j1.entityA.type) ? j1.entityA : j1.entityB);
						ItemSprite b=ItemType.bucket.equals(j1.entityA.type) ? j1.entityB : j1.entityA;
						
						// If the tracked body is the bucket itself, it finishes on any contact.
						if(p==body) playHitSound();
						
						// Otherwise the other item's rotation centre must lie inside the bucket,
						// or the contact is ignored.
						if(!p.containsInteractive(b.getX()+b.getRotationCenterX(),
								b.getY()+b.getRotationCenterY())){
						return;
						}
					}
					playHitSound();
				}
			}
		}
	}

	@Override
	public final void collectProperties(ContactInfo j1) {
	}
	
}
