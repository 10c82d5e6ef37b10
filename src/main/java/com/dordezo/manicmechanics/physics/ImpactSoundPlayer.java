/*
 * Turns physics contacts into impact sounds whose loudness and pitch follow the contact's normal
 * speed. applyProperties maps speed to volume and pitch, drops quiet contacts, then calls
 * playForPair once with each body as the sounding side. playForPair decides from both types
 * whether that side sounds, and playSound picks the sample.
 */
package com.dordezo.manicmechanics.physics;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.dordezo.manicmechanics.callbacks.PropertyHandler;
import com.dordezo.manicmechanics.item.SoundName;
import com.dordezo.manicmechanics.item.SoundPlayer;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.engine.GeometryUtils;

public final class ImpactSoundPlayer implements
		PropertyHandler{

	private final SoundPlayer sounds;
	
	public ImpactSoundPlayer(SoundPlayer sounds){
		this.sounds=sounds;
	}
	
	@Override
	public final void applyProperties(ContactInfo contact){
		float speed=contact.normalSpeed;
		// Clamping keeps speedRatio within 0..1, so volume stays between 0 and 1.
		speed=Math.max(Math.min(speed,400),0);

		float speedRatio=speed/400;
		
		// The 0.55 exponent lifts low speeds: speed 100 gives ratio 0.25 and volume about 0.47,
		// while speed 400 gives 1.
		float vol=(float)Math.pow(speedRatio,0.55);
		// Pitch never drops below 1 and rises above it only once speed exceeds 200; at speed 400
		// it is 1.5 to the 0.35, about 1.15.
		float pitch=(float)Math.max(1,
			Math.pow(speedRatio+0.5f,0.35));

		// Speed 50 gives ratio 0.125 and volume about 0.32, cut here to about 0.24. Speed 20 gives
		// about 0.19, which the next branch halves to about 0.096 and silences.
		if(vol<0.4f && vol>=0.22f)
			vol=vol*0.75f;
		// Below 0.22 the volume is halved, and anything under 0.11 after halving is silent, so
		// slow contacts make no sound. A volume already cut above is not halved again.
		else if(vol<0.22f){
			vol=vol/2;
			if(vol<0.11f) return;
		}
		
		//pick the sound
		playForPair(contact.entityA,contact.entityB,vol,pitch);
		// Both orderings are tried so each body can sound on its own; two sounding items can play
		// two samples.
		playForPair(contact.entityB,contact.entityA,vol,pitch);
	}
	
	//comparer
	private boolean playForPair(ItemSprite item,ItemSprite other,float vol,float pitch){
		// Balls, pins, boxes and buckets always sound; balloons unless hit by a nail; heavy items
		// not against balls, pins, balloons or buckets; windmills and swings only against a static
		// body. Other types stay silent.
		if(item.type.equals(ItemType.basketball)
			|| item.type.equals(ItemType.baseball) 
			|| item.type.equals(ItemType.tennis)
			|| item.type.equals(ItemType.bowlingPin)
			|| item.type.equals(ItemType.cartonBox) 
			|| item.type.equals(ItemType.woodenBox) 
			|| item.type.equals(ItemType.bucket)){
			playSound(item.type,vol,pitch);
		}else if(item.type.equals(ItemType.balloon)){
			if(!other.type.equals(ItemType.nail))
				playSound(item.type,vol,pitch);
		}else if(item.type.equals(ItemType.bowling) 
			|| item.type.equals(ItemType.metalBox)
			|| item.type.equals(ItemType.weight) 
			|| item.type.equals(ItemType.hammer)){
			
			if(!other.type.equals(ItemType.basketball) 
				&& !other.type.equals(ItemType.baseball) 
				&& !other.type.equals(ItemType.tennis)
				&& !other.type.equals(ItemType.bowlingPin) 
				&& !other.type.equals(ItemType.balloon)
				&& !other.type.equals(ItemType.bucket))
			playSound(item.type,vol,pitch);
		}else if((item.type.equals(ItemType.windmill)
			|| (item.type.equals(ItemType.swing)))){
			// Windmill and swing have no branch of their own in playSound, so they get the generic
			// hit sound.
			if(other.body.getType().equals(BodyType.StaticBody))
				playSound(item.type,vol,pitch);
		}
		return false;
	}
	
	//play sound by type
	private void playSound(ItemType type,float vol,float pitch){
		
		if(type.equals(ItemType.baseball)){
			sounds.play(SoundName.baseball,vol,pitch);
		}else if(type.equals(ItemType.basketball)){
			// A result of 1 or 2 selects one of two samples; any other value plays nothing. The
			// other two-variant types repeat this.
			int n=GeometryUtils.randomOneOrTwo(1,2);
			if(n==1) sounds.play(SoundName.basketball1,vol,pitch);
			else if(n==2) sounds.play(SoundName.basketball2,vol,pitch);
		}else if(type.equals(ItemType.tennis)){
			// Volume above 0.85 needs a speed ratio above about 0.74, roughly speed 298.
			if(vol>0.85f){
				sounds.play(SoundName.tennis1,vol,pitch);
			}else{
				sounds.play(SoundName.tennis2,vol,pitch);
			}
		}else if(type.equals(ItemType.bowling)){
			sounds.play(SoundName.bowling,vol,pitch);
		}else if(type.equals(ItemType.cartonBox)){
			int n=GeometryUtils.randomOneOrTwo(1,2);
			if(n==1) sounds.play(SoundName.carton1,vol,pitch);
			else if(n==2) sounds.play(SoundName.carton2,vol,pitch);
		}else if(type.equals(ItemType.woodenBox)){
			int n=GeometryUtils.randomOneOrTwo(1,2);
			if(n==1) sounds.play(SoundName.wood1,vol,pitch);
			else if(n==2) sounds.play(SoundName.wood2,vol,pitch);
		}else if(type.equals(ItemType.metalBox)){
			int n=GeometryUtils.randomOneOrTwo(1,2);
			if(n==1) sounds.play(SoundName.metal1,vol,pitch);
			else if(n==2) sounds.play(SoundName.metal2,vol,pitch);
		}else if(type.equals(ItemType.bowlingPin)){
			sounds.play(SoundName.bowlingPin,vol,pitch);
		}else if(type.equals(ItemType.balloon)){
			int n=GeometryUtils.randomOneOrTwo(1,2);
			if(n==1) sounds.play(SoundName.balloon1,vol,pitch);
			else if(n==2) sounds.play(SoundName.balloon2,vol,pitch);
		}else if(type.equals(ItemType.bucket)){
			int n=GeometryUtils.randomOneOrTwo(1,2);
			if(n==1) sounds.play(SoundName.bucket1,vol,pitch);
			else if(n==2) sounds.play(SoundName.bucket2,vol,pitch);
		}else if(type.equals(ItemType.hammer)){
			int n=GeometryUtils.randomOneOrTwo(1,2);
			if(n==1) sounds.play(SoundName.hammer1,vol,pitch);
			else if(n==2) sounds.play(SoundName.hammer2,vol,pitch);
		}else if(type.equals(ItemType.weight)){
			int n=GeometryUtils.randomOneOrTwo(1,2);
			if(n==1) sounds.play(SoundName.weight1,vol,pitch);
			else if(n==2) sounds.play(SoundName.weight2,vol,pitch);
		}else{
			//some sound
			sounds.play(SoundName.hit,vol,pitch);
		}
	}
	
	@Override
	public final void collectProperties(ContactInfo contact){
	}
}
