/*
 * Detects a level's goal condition and then, once, plays the win sound and ends the level. The
 * constructor chosen sets the mode: touching one item, contact between two items, or an item
 * reaching an anchor point. Touch and anchor modes register on the item as listeners, the pair
 * mode gets contacts through applyProperties, and each path ends in playHitSound.
 */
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

public final class CollisionSound implements PropertyHandler,ShapeTester,BodyFilter{
	public boolean playing=false;
	/**
	 * Lets the win sequence run at most once even if several contacts or touches arrive.
	 */
	private boolean started=false;
	protected MediaPlayer player=null;
	final Level level;
	private final ItemSprite item,otherItem;
	/**
	 * Null only for the generic constructor, which applyProperties checks before unboxing.
	 */
	private final Boolean contactMode;
	private final Float anchorX,anchorY;

	//constructors
	public CollisionSound(Level level){
		this.level=level;
		this.item=null;
		this.otherItem=null;
		this.contactMode=null;
		this.anchorX=null;
		this.anchorY=null;
	}
	
	//on item touch
	public CollisionSound(Level level,ItemSprite item){
		this.level=level;
		this.item=item;
		this.otherItem=null;
		this.contactMode=true;
		this.anchorX=null;
		this.anchorY=null;
		this.item.setActionListener(this);
	}
	
	//contact of two items
	public CollisionSound(Level level,ItemSprite item,ItemSprite otherItem){
		// No listener is registered; this mode acts only when added as a contact observer.
		this.level=level;
		this.item=item;
		this.otherItem=otherItem;
		this.contactMode=false;
		this.anchorX=null;
		this.anchorY=null;
	}

	//on point movement
	public CollisionSound(Level level,ItemSprite item,float anchorX,float anchorY){
		this.level=level;
		this.item=item;
		this.otherItem=null;
		this.contactMode=false;
		this.anchorX=anchorX;
		this.anchorY=anchorY;
		this.item.setMoveListener(this);
	}
	
	//plays the success sound once and finishes the level
	private void playHitSound(){
	// started is set first, so later calls fall through.
	if(!started && level.getEngine().isRunning()){
		started=true;
		playing=true;
		
		boolean sound=level.getSharedPreferences("ManicMechanicsMainMenu",Context.MODE_PRIVATE)
				.getBoolean("SoundOn",true);
		
		if(sound){
		//raw sound resource
		player=MediaPlayer.create(level,R.raw.level_won);
		player.setOnCompletionListener(new PlayerReleaseListener(this));
		player.start();
		}
		
		// Removing listeners stops further touch and move callbacks from these items.
		detachFromBodies();
		
		// ScoreCallback counts this down after unlocking levels and LevelEndTask waits on it, so
		// the end dialog follows the save.
		CountDownLatch latch=new CountDownLatch(1);
		new Thread(new EngineCallbackTask(this,latch)).start();
		level.runOnUiThread(new LevelEndTask(this, latch));
	}}
	
	public final void detachFromBodies(){
	if(item!=null){
		item.clearMoveListener(this);
		item.clearActionListener(this);
	}
	if(otherItem!=null){
		otherItem.clearMoveListener(this);
		otherItem.clearActionListener(this);
	}
	}
	
	//shape area touch
	@Override
	public final boolean containsTouch(final Shape shape, final Vector2 point){
	// Only the anchor mode acts; the arguments are unused and the result is false in every case.
	if(!contactMode && anchorX!=null && anchorY!=null){
		if(item.contains(anchorX,anchorY)){
			playHitSound();
		}else if(item.isNearPoint(anchorX,anchorY)){
			playHitSound();
		}
	}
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
	public final void applyProperties(ContactInfo contact) {
		if(contactMode!=null && contactMode==false && item!=null){
			if(otherItem!=null)
			if((item==contact.entityA && otherItem==contact.entityB)||
				(item==contact.entityB && otherItem==contact.entityA)){
				boolean play=false;
				// At least one point must have a nonzero y below 2000; a copy of the points array
				// is iterated.
				for(Vector2 point:contact.points.clone()){
					if(point.y!=0 && point.y<2000){
						play=true;
					}
				}
				if(play){
					// Applies only when exactly one side is a bucket; otherwise the contact plays
					// directly.
					if(ItemType.bucket.equals(contact.entityA.type)^
						ItemType.bucket.equals(contact.entityB.type)){
					
						//hit the bucket from within
						Bucket bucket=(Bucket)(ItemType.bucket.equals(contact.entityA.type) ? contact.entityA : contact.entityB);
						ItemSprite other=ItemType.bucket.equals(contact.entityA.type) ? contact.entityB : contact.entityA;
						
						// If the tracked item is the bucket itself, it finishes on any contact.
						if(bucket==item) playHitSound();
						
						// No sound when the other item's position plus rotation-center offset lies
						// outside the bucket's interactive area.
						if(!bucket.containsInteractive(other.getX()+other.getRotationCenterX(),
								other.getY()+other.getRotationCenterY())){
						return;
						}
					}
					playHitSound();
				}
			}
		}
	}

	@Override
	public final void collectProperties(ContactInfo contact) {
	}
	
}
