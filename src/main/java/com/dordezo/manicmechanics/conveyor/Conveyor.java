/*
 * Models a conveyor belt item: a static hexagonal belt body, two dynamic wheel bodies held on
 * motorised revolute joints, and two chained rope anchors at the belt's ends. When a rope reaches
 * one of these anchors, onContact builds a pulley joint and records the anchor at the far end.
 * Each physics step, onStep measures how much that rope's length changed and turns the change into
 * a capped belt speed. It then spins both wheels with angular impulses, retimes the belt animation
 * from the wheels' rim speed, and pushes the items in the items list along the belt. Moves and
 * rotations only set positionDirty, and refreshConnectors recomputes the anchor positions when
 * they are next asked for. The wheel sprites live on layer 3, where the wheel items take their
 * place once bodies exist.
 */
package com.dordezo.manicmechanics.conveyor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.engine.PhysicsListenerConnector;
import com.dordezo.manicmechanics.engine.UpdateStepListener;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.callbacks.SceneCallbacks;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.items2.ChainedRopeAnchor;
import com.dordezo.manicmechanics.items2.RopeAnchor;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.physics.ContactInfo;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.radialmenu.BodySettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class Conveyor extends ItemSprite implements SceneCallbacks, UpdateStepListener {
	/**
	 * Density for every belt fixture, computed once when the class loads.
	 */
	private final static float beltDensity = GeometryUtils.boxDensity(2, 77, 20, 20);

	public final Sprite leftWheelSprite;
	public final Sprite rightWheelSprite;
	/**
	 * Set only in createBody; onStep and moveItems read them, so a conveyor must have its body
	 * before it is driven.
	 */
	private Body leftWheelBody, rightWheelBody;

	/**
	 * Signed belt speed from the rope, in physics units per second. onContact resets it to zero,
	 * and after that it only moves further in the driving direction: down for a left drive, up for
	 * a right drive.
	 */
	private float beltVelocity;

	/**
	 * Starts true so the first anchor query computes the anchor positions.
	 */
	private boolean positionDirty = true;

	/**
	 * Anchor at the other end of the driving rope. It is null until onContact; while it is null,
	 * onStep does nothing and frames play forward.
	 */
	public RopeAnchor drivenConnector = null;

	/**
	 * Wheel rim speed in pixels per second from the last step; zero makes moveItems return at
	 * once.
	 */
	private double lastLinearVelocity = 0.0;
	/**
	 * Rope length in physics units at the previous step, so onStep can take the difference.
	 */
	private float previousLength;

	private Sound sound = null;

	/**
	 * Items riding the belt, each with a ContactInfo in itemJoints. Items queued in itemsToRemove
	 * are dropped only after moveItems has walked items, because removing from a list during a
	 * for-each over it throws ConcurrentModificationException.
	 */
	public final ArrayList items;
	public final Hashtable itemJoints;
	public final ArrayList itemsToRemove;

	/**
	 * Port anchors with indices 30 (left) and 31 (right), each set as the other's partner.
	 */
	private ChainedRopeAnchor leftConnector, rightConnector;

	public Conveyor(Level level, HudItemSprite hudSprite, float x, float y, float gridWidth, float gridHeight, TiledTextureRegion itemBitmap) {
		// The belt sprite is 154 by 40 pixels on layer 1; the 40 by 40 wheel sprites are put on
		// layer 3 in onAttached.
		super(ItemType.conveyor, level, hudSprite, level.getEngine().getScene().getLayer(1), x, y, 4 * 38.5f, 40, itemBitmap);
		leftWheelSprite = new Sprite(0, 0, 40, 40, level.assetLoader.createItemRegion(ItemType.conveyorWheel, true));
		rightWheelSprite = new Sprite(0, 0, 40, 40, level.assetLoader.createItemRegion(ItemType.conveyorWheel, true));

		this.leftConnector = new ChainedRopeAnchor(this, 30, true);
		this.rightConnector = new ChainedRopeAnchor(this, 31, true);

		leftConnector.partner = rightConnector;
		rightConnector.partner = leftConnector;

		items = new ArrayList();
		itemJoints = new Hashtable();
		itemsToRemove = new ArrayList();

		// setPosition turns the top-left corner into a centre, so setCenter also places both wheel
		// sprites.
		setPosition(x, y);

		level.levelManager.addListener(this);
	}

	/**
	 * Loads the belt strip as five frames in one row of a 1024 by 64 texture and loads that
	 * texture before returning the region.
	 */
	public static TiledTextureRegion loadConveyorTexture(BaseGameActivity activity) {
		final Texture texture = new Texture(1024, 64, TextureOptions.BILINEAR);
		final TiledTextureRegion itemBitmap = TextureRegionFactory.createTiledFromAsset(texture, activity, "items/conveyor.png", 0, 0, 5, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		return itemBitmap;
	}

	@Override
	protected Vector2[] getLocalVertices() {
		return BodyFactory.hexagonVertices(mWidth, mHeight);
	}

	@Override
	public Body createBody(PhysicsWorld world) {
		// AndEngine takes density, elasticity and friction in that order, so the belt bounces
		// slightly and has low friction.
		final FixtureDef bodyFixtureDef = PhysicsFactory.createFixtureDef(beltDensity, 0.15f, 0.1f);
		final Body body = BodyFactory.createHexagonBody(world, this, BodyType.StaticBody, bodyFixtureDef);

		setUpdatePhysics(false);
		locked = true;

		// The connector reports to this conveyor as its listener; updateBodyTransform then moves
		// the body to the sprite's current place.
		final PhysicsListenerConnector connector = new PhysicsListenerConnector(this, body, true, true, false, false);
		connector.listener = this;
		world.registerPhysicsConnector(connector);
		updateBodyTransform(body);

		// The wheel item is centred on the left wheel sprite, and swapping the sprite for the item
		// in the layer is posted to the update thread instead of being done here.
		ConveyorWheel leftWheel = (ConveyorWheel) com.google.ads.PlusOneHelper.createObjectOfType(level, ItemType.conveyorWheel, null, 0.0f, 0.0f);
		leftWheel.setCenter(leftWheelSprite.getX() + leftWheelSprite.getRotationCenterX(), leftWheelSprite.getY() + leftWheelSprite.getRotationCenterY());
		level.runOnUpdateThread(new LeftWheelAttacher(this, leftWheel));

		leftWheelBody = leftWheel.getOrCreateBody(world);
		final RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.initialize(body, leftWheelBody, leftWheelBody.getWorldCenter());
		// A motor with target speed 0 acts as a brake, opposing spin up to maxMotorTorque, here a
		// fifth of the wheel mass (mass 0.5 gives 0.1). Impulses from onStep can still turn the
		// wheel past that limit.
		jointDef.enableMotor = true;
		jointDef.maxMotorTorque = leftWheelBody.getMass() / 5;
		jointDef.motorSpeed = 0;
		world.createJoint(jointDef);

		// Same setup for the right wheel, with its own sprite, attacher and joint.
		ConveyorWheel rightWheel = (ConveyorWheel) com.google.ads.PlusOneHelper.createObjectOfType(level, ItemType.conveyorWheel, null, 0.0f, 0.0f);
		rightWheel.setCenter(rightWheelSprite.getX() + rightWheelSprite.getRotationCenterX(), rightWheelSprite.getY() + rightWheelSprite.getRotationCenterY());
		level.runOnUpdateThread(new RightWheelAttacher(this, rightWheel));

		rightWheelBody = rightWheel.getOrCreateBody(world);
		final RevoluteJointDef rightJointDef = new RevoluteJointDef();
		rightJointDef.initialize(body, rightWheelBody, rightWheelBody.getWorldCenter());
		rightJointDef.enableMotor = true;
		rightJointDef.maxMotorTorque = rightWheelBody.getMass() / 5;
		rightJointDef.motorSpeed = 0;
		world.createJoint(rightJointDef);

		return body;
	}

	@Override
	public boolean isStatic() {
		return true;
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public List getSubItems() {
		// Anchor positions are refreshed first so callers get current coordinates.
		final List subItems = new ArrayList();
		refreshConnectors();
		subItems.add(leftConnector);
		subItems.add(rightConnector);
		return subItems;
	}

	@Override
	public RopeAnchor getPort(int index) {
		// Only indices 30 and 31 are ports; any other index returns null.
		if(index == leftConnector.index) {
			refreshConnectors();
			return leftConnector;
		} else if(index == rightConnector.index) {
			refreshConnectors();
			return rightConnector;
		} else return null;
	}

	/**
	 * Recomputes both anchor positions only when a move, rotation or reposition has set
	 * positionDirty.
	 */
	private void refreshConnectors() {
		if(positionDirty) {
			positionDirty = false;

			// Anchors sit on the belt's local x axis at ±0.5064935 of half the scaled width. For
			// width 154 that is 77 × 0.5064935 ≈ 39 pixels each side, and the y offset is always
			// zero.
			final Vector2 left = new Vector2(0.5f*getWidthScaled()*-0.5064935f, 0.5f*getHeightScaled()*0);
			final Vector2 right = new Vector2(0.5f*getWidthScaled()*0.5064935f, 0.5f*getHeightScaled()*0);

			// Adding the belt's rotation centre turns the offsets into scene coordinates.
			left.x += mX + mRotationCenterX; left.y += mY + mRotationCenterY;
			right.x += mX + mRotationCenterX; right.y += mY + mRotationCenterY;

			// The scaled offsets are only turned with the conveyor.
			final float[] coords = new float[] {left.x, left.y, right.x, right.y};
			GeometryUtils.transformAroundCenter(coords, getRotation(), mX + mRotationCenterX, mY + mRotationCenterY, 1, 1, mX + mScaleCenterX, mY + mScaleCenterY);

			// coords holds left x, left y, right x and right y, in that order.
			this.leftConnector.anchorX = coords[0];
			this.leftConnector.anchorY = coords[1];

			this.rightConnector.anchorX = coords[2];
			this.rightConnector.anchorY = coords[3];
		}
	}

	@Override
	public boolean onContact(PhysicsWorld world, RopeAnchor ownAnchor, RopeAnchor drivenAnchor) {
		final ItemSprite item = drivenAnchor.owner;

		// Pixel coordinates are divided by 32 to get physics units.
		final Vector2 target = new Vector2(drivenAnchor.anchorX/32, drivenAnchor.anchorY/32);
		final Vector2 origin = new Vector2(ownAnchor.anchorX/32, ownAnchor.anchorY/32);

		// A dynamic sensor body 200 pixels below the own anchor serves as the pulley's other end.
		final Body tmpBody = BodyFactory.createDummySensorBody(world, leftWheelSprite, ownAnchor.anchorX, ownAnchor.anchorY + 200, BodyType.DynamicBody);

		final PulleyJointDef jointDef = new PulleyJointDef();
		// Both ground anchors are the own anchor and the ratio is 1, so the item's distance from
		// it plus the dummy's distance stays constant. The item's end of the pulley is placed at
		// the driven anchor.
		jointDef.initialize(item.body, tmpBody, origin, origin, target, tmpBody.getWorldCenter(), 1.0f);

		jointDef.collideConnected = false;
		world.createJoint(jointDef);

		// Stores the far anchor and the starting rope length and zeroes the belt speed, so onStep
		// measures changes from this moment.
		drivenConnector = drivenAnchor;
		previousLength = GeometryUtils.distance(ownAnchor.anchorX, ownAnchor.anchorY, drivenConnector.anchorX, drivenConnector.anchorY) / 32;
		beltVelocity = 0;

		return true;
	}

	@Override
	public void onStep(float secondsElapsed) {
		if(drivenConnector != null) {
			// Re-fetches the anchor from its owner on every step so its position is current; the
			// result replaces drivenConnector further down.
			final RopeAnchor anchor = drivenConnector.owner.getPort(drivenConnector.index);

			// The left anchor drives when it is attached with a rope; otherwise the right one is
			// the driver.
			final boolean left = (leftConnector.isAttached() && leftConnector.rope != null);
			final ChainedRopeAnchor driver = left ? leftConnector : rightConnector;

			final float l = GeometryUtils.distance(driver.anchorX, driver.anchorY, anchor.anchorX, anchor.anchorY) / 32;
			final float dl = l - previousLength;

			// Length change per second, negated for a left drive: dl 0.1 over 1/60 s gives 6, or
			// -6 from the left.
			float v = (left ? -1 : 1) * dl / secondsElapsed;

			// Only speeds above the current belt speed and below 32 get a boost of delta^p, where
			// p is 0.9 when |v| is under about 14.22 and 0.8 otherwise. For |v| 6, delta is 26 and
			// 26^0.9 ≈ 18.8, so v becomes about 24.8.
			if(Math.abs(v) > Math.abs(beltVelocity) && Math.abs(v) < 32) {
				// Boost the belt speed while it is still below the cap.
				final float delta = 32 - Math.abs(v);
				final boolean hard = delta > 17.777779f;
				final float p = hard ? 0.9f : 0.8f;

				v = (float)(Math.signum(v)*(Math.abs(v) + Math.pow(Math.abs(delta), p)));
			}

			// After the boost, speed is capped at 38 in either direction.
			if(Math.abs(v) > 38) v = (float)Math.signum(v)*38;

			final float velocityChange = v - beltVelocity;

			previousLength = l;
			// The belt speed keeps the larger magnitude in the driving direction, so a slackening
			// rope never slows it here.
			beltVelocity = left ? Math.min(beltVelocity, v) : Math.max(beltVelocity, v);

			drivenConnector = anchor;

			// Only the part of the change in the driving direction spins the wheels, and dividing
			// by -15 sets sign and scale. A right drive going from 0 to 24.8 gives dw of about
			// -1.65, applied as dw times each wheel's mass.
			float dw = (left ? Math.min(velocityChange, 0) : Math.max(velocityChange, 0));

			dw /= -15.0f;

			leftWheelBody.applyAngularImpulse(leftWheelBody.getMass()*dw, true);
			rightWheelBody.applyAngularImpulse(dw*rightWheelBody.getMass(), true);

			// Rim speed is angular velocity times half the wheel sprite's scaled height, taken as
			// its radius in pixels.
			lastLinearVelocity = leftWheelBody.getAngularVelocity()*leftWheelSprite.getHeightScaled()/2.0f;
			// Each frame lasts as long as the rim takes to cover 1/77 of the belt width. That is 2
			// pixels for width 154, so a rim speed of 100 pixels per second gives 20 ms; Math.max
			// keeps each frame at least 1 ms.
			final float tStepLength = 0.012987013f*getWidthScaled();
			long frameTime = (long)(Math.abs(tStepLength/lastLinearVelocity)*1000);

			// Keep the animation progress while changing the frame duration.
			final long temp = mAnimationProgress;
			animate(Math.max(frameTime, 1));
			mAnimationProgress = temp;
			moveItems(secondsElapsed);
		}
	}

	private void moveItems(float secondsElapsed) {
		if(lastLinearVelocity == 0) return;
		for(ItemSprite item : (ArrayList<ItemSprite>)items) {
			final ContactInfo info = (ContactInfo)itemJoints.get(item);

			// The target push is the rim speed in physics units minus the item's x velocity. It is
			// clamped to non-negative for a left drive and non-positive for a right drive, so
			// impulses only ever point one way.
			float delta = (leftConnector.isAttached() && leftConnector.rope != null) ? Math.max((float)lastLinearVelocity/32 - item.body.getLinearVelocity().x, 0) : Math.min((float)lastLinearVelocity/32 - item.body.getLinearVelocity().x,0);

			// The first pass counts contact points within 1.5 item diagonals of the item's centre,
			// measured in physics units.
			int contactCount = 0;
			for(Vector2 contactPoint : info.points) {
				final Vector2 worldPoint = new Vector2(contactPoint.x / 32, contactPoint.y / 32);

				final float length = (float) Math.sqrt(Math.pow(item.getHeightScaled(), 2) + Math.pow(item.getWidthScaled(), 2)) / 32;

				if(!(item.body.getWorldCenter().dst(worldPoint) > length*1.5f)) {
					// Here we check if the contact point is near the item
					contactCount++;
				}
			}

			// if none of the current contacts are within acceptable distances, skipping easily
			if(contactCount == 0) continue;

			// The second pass samples each point 5 pixels higher and splits the impulse among the
			// near points: mass 1, delta 0.5 and two near points give 0.25 each.
			for(Vector2 contactPoint : info.points) {
				final Vector2 worldPoint = new Vector2(contactPoint.x / 32, (contactPoint.y - 5) / 32);

				final float length = (float) Math.sqrt(Math.pow(item.getHeightScaled() / 32, 2) + Math.pow(item.getWidthScaled() / 32, 2));

				if(item.body.getWorldCenter().dst(worldPoint) > length*1.5f) {
					continue;
				}

				item.body.applyLinearImpulse(new Vector2(item.body.getMass()*delta/contactCount, 0), worldPoint, true);
			}
		}

		// Queued removals are applied only after the loop over items has finished.
		for(ItemSprite item : (ArrayList<ItemSprite>)itemsToRemove) {
			itemJoints.remove(item);
			items.remove(item);
		}
		itemsToRemove.clear();
	}

	@Override
	public void setCurrentTileIndex(int pCurrentTileIndex) {
		// When driven from the right, frames play backwards: with 5 frames, index 0 shows frame 4
		// and index 1 shows frame 3.
		if(drivenConnector == null || (leftConnector.isAttached() && leftConnector.rope != null)) {
			super.setCurrentTileIndex(pCurrentTileIndex);
		} else {
			super.setCurrentTileIndex(mFrameCount - pCurrentTileIndex - 1);
		}
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		// Wheel centres sit ±0.72727275 of half the scaled width from the belt centre, on the same
		// y: 56 pixels each side for width 154.
		final float leftX = -0.72727275f*getWidthScaled()/2 + pCenterX;
		final float leftY = getHeightScaled()*0.0f/2 + pCenterY;
		leftWheelSprite.setPosition(leftX - leftWheelSprite.getRotationCenterX(), leftY - leftWheelSprite.getRotationCenterY());

		final float rightX = 0.72727275f*getWidthScaled()/2 + pCenterX;
		final float rightY = getHeightScaled()*0.0f/2 + pCenterY;
		rightWheelSprite.setPosition(rightX - rightWheelSprite.getRotationCenterX(), rightY - rightWheelSprite.getRotationCenterY());
		// Marks the port anchors for recomputing on the next query.
		positionDirty = true;
		super.setCenter(pCenterX, pCenterY);
	}

	@Override
	public void rotateTo(float pRotation) {
		super.rotateTo(pRotation);
		// A new rotation moves the anchors, so they are marked for recomputing.
		positionDirty = true;
	}

	@Override
	public void setPosition(float pX, float pY) {
		// Converts a top-left position to a centre so the wheels and anchors follow.
		setCenter(mRotationCenterX + pX, mRotationCenterY + pY);
		positionDirty = true;
	}

	@Override
	public void onExit() {
	}

	@Override
	public boolean contains(float pX, float pY) {
		// Touching either wheel counts as touching the conveyor.
		return super.contains(pX, pY) || leftWheelSprite.contains(pX, pY) || rightWheelSprite.contains(pX, pY);
	}

	@Override
	public void onLayerChanged(ILayer pNewScene) {
		// The wheel sprites are separate entities, so they must be added to and removed from
		// layers by hand.
		pNewScene.addEntity(leftWheelSprite);
		pNewScene.addEntity(rightWheelSprite);
	}

	@Override
	public void onLayerEntered(ILayer pOldScene) {
		pOldScene.removeEntity(leftWheelSprite);
		pOldScene.removeEntity(rightWheelSprite);
	}

	@Override
	public void onAttached() {
		// Wheel sprites go on layer 3, the same layer where the wheel items replace them.
		final ILayer layer = level.getEngine().getScene().getLayer(3);
		layer.addEntity(leftWheelSprite);
		layer.addEntity(rightWheelSprite);
	}

	@Override
	public void onDetached() {
		final ILayer oldLayer = level.getEngine().getScene().getLayer(3);
		oldLayer.removeEntity(leftWheelSprite);
		oldLayer.removeEntity(rightWheelSprite);
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onRemoved() {
		// Besides removing the wheel sprites, this removes any rope attached to either port from
		// that rope's layer.
		final ILayer oldLayer = level.getEngine().getScene().getLayer(3);
		oldLayer.removeEntity(leftWheelSprite);
		oldLayer.removeEntity(rightWheelSprite);

		if(leftConnector.isAttached() && leftConnector.rope != null) level.levelManager.removeFromLayer(leftConnector.rope, leftConnector.rope.layer);
		if(rightConnector.isAttached() && rightConnector.rope != null) level.levelManager.removeFromLayer(rightConnector.rope, rightConnector.rope.layer);
	}

	@Override
	public void reset() {
		// Sound is cleared before the superclass reset runs.
		sound = null;
		super.reset();
	}

	@Override
	public void onStop() {
		// Stopping is handled the same way as removal.
		onRemoved();
	}

	@Override
	public void onReset() {
		// When the conveyor itself is not marked, its ropes are unmarked too.
		if(!marked) {
			if(leftConnector.rope != null) leftConnector.rope.marked = false;
			if(rightConnector.rope != null) rightConnector.rope.marked = false;
		}
	}

	@Override
	public void setScaleY(float scale) {
		// The wheels take the belt's y scale as their uniform scale.
		super.setScaleY(scale);
		leftWheelSprite.setScale(scale);
		rightWheelSprite.setScale(scale);
	}

	@Override
	public void setConnections(ArrayList connections) {
		// While a port is attached, any other unattached anchor with index 30 or 31 is dropped
		// from connections. The loop walks a copy, so removing from the original list is allowed.
		if(leftConnector.isAttached()) {
			final ArrayList toDetach = new ArrayList(connections);
			for(RopeAnchor attachment : (ArrayList<RopeAnchor>)toDetach) {
				if(attachment == leftConnector || attachment.isAttached()) continue;
				if(attachment.index != 30 && attachment.index != 31) continue;
				connections.remove(attachment);
			}
		}

		if(rightConnector.isAttached()) {
			final ArrayList toDetach = new ArrayList(connections);
			for(RopeAnchor attachment : (ArrayList<RopeAnchor>)toDetach) {
				if(attachment == rightConnector || attachment.isAttached()) continue;
				if(attachment.index != 30 && attachment.index != 31) continue;
				connections.remove(attachment);
			}
			return;
		}
	}

	@Override
	public BodySettings createDefaultState() {
		return new BodySettings();
	}
}
