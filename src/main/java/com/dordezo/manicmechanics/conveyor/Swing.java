/*
 * Builds a 215 by 28 plank that tilts about its centre on a separate base item. While the level is
 * edited, setCenter keeps a decorative base sprite 0.732 of the scaled height below the centre.
 * Two RopeAnchor ports are recomputed lazily from the current transform whenever anchorsDirty is
 * set. createBody makes a dynamic box body and spawns a base item at the sprite. It then queues a
 * SwingAttacher to swap the two in the layer and hinges the plank to the base with a limited,
 * lightly braked revolute joint. Removing or stopping the swing also removes any ropes hanging
 * from its anchors.
 */
package com.dordezo.manicmechanics.conveyor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.sprites.Collision;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.items2.RopeAnchor;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.engine.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.MathUtils;

/**
 * Swing that can have ropes attached to it.
 *
 */
public final class Swing extends ItemSprite {

	/**
	 * Decorative base shown below the plank before the simulation; its centre and vertical scale
	 * seed the base item made in createBody.
	 */
	public final Sprite baseSprite;

	public Swing(Level level, HudItemSprite hudItem, float x, float y, float w, float h, TiledTextureRegion tex) 
	{
		super(ItemType.swing, level, hudItem, 
				level.getEngine().getScene().getLayer(1), 
				x, y, 215, 28, tex);
		{
			// 0.732142857 × 28 = 20.5, so the base starts 20.5 below the plank at the same x.
			baseSprite = new Sprite(mX + 0 * getWidthScaled(), mY + 0.732142857142857f * getHeightScaled(), 
					46, 51, level.assetLoader.createItemRegion(ItemType.swingBase, true));
			baseSprite.setScaleCenter(baseSprite.getRotationCenterX(), baseSprite.getRotationCenterY());
		}
		// Starts tilted at -21, which is the minAngle given in createDefaultState.
		setRotation(-21);
		lowerAnchor = new RopeAnchor(this, 0, true);
		upperAnchor = new RopeAnchor(this, 1, true);
	}

	public static TiledTextureRegion loadSwingTexture(BaseGameActivity ac) {
		TiledTextureRegion ret;
		{
			Texture texture = new Texture(256, 32, TextureOptions.BILINEAR);
			ret = TextureRegionFactory.createTiledFromAsset(texture, ac, "items/swing_upper.png", 0, 0, 1, 1);
			ac.getEngine().getTextureManager().loadTexture(texture);
		}
		return ret;
	}

	@Override
	protected Vector2[] getLocalVertices() {
		// The collision box is shorter than the sprite: 28 × 28/49 = 16, so at scale 1 it is 215
		// by 16, the same size createBody uses.
		return BodyFactory.boxVertices(mWidth / 2, mHeight * (28f / 49f) / 2);
	}

	@Override
	public Body createBody(PhysicsWorld ph) {
		FixtureDef fd = PhysicsFactory.createFixtureDef(swingDensity, 0.1f, 0.4f);
		Body body = BodyFactory.createBoxBody(ph, this, getWidthScaled(), getHeightScaled() * (28f / 49f), BodyType.DynamicBody, fd);
		setUpdatePhysics(false); // updated by physics
		locked = true;
		PhysicsConnector pc = new PhysicsConnector(this, body, true, true, false, false);
		ph.registerPhysicsConnector(pc);
		updateBodyTransform(body);
		ItemSprite baseRepl = com.google.ads.PlusOneHelper.createObjectOfType(level, ItemType.swingBase, null, 0, 0);
		baseRepl.setCenter(baseSprite.getX() + baseSprite.getRotationCenterX(), baseSprite.getY() + baseSprite.getRotationCenterY());
		baseRepl.setScale(baseSprite.getScaleY());
		// swap the decorative base sprite for the base item on the update thread
		level.runOnUpdateThread(new SwingAttacher(this, baseRepl));
		Body bodyBase = baseRepl.getOrCreateBody(ph);
		RevoluteJointDef def = new RevoluteJointDef();
		// The hinge sits at the swing's own centre. The joint angle runs against the swing's own
		// (the swing is body A), so these limits hold it within plus or minus 23.1 degrees of
		// level, whatever its rotation at creation.
		def.initialize(body, bodyBase, body.getWorldCenter());
		def.enableLimit = true;
		def.upperAngle = MathUtils.degToRad(mRotation + 23.1f);
		def.lowerAngle = MathUtils.degToRad(mRotation - 23.1f);
		// Zero motor speed with a 1.05 torque cap makes the hinge resist tilting slightly instead
		// of turning freely.
		def.enableMotor = true;
		def.maxMotorTorque = 1.05f;
		def.motorSpeed = 0;
		ph.createJoint(def);
		return body;
	}

	@Override
	public BodySettings createDefaultState() {
		BodySettings b = new BodySettings();
		b.rotateCcw = true;
		b.rotateCw = true;
		// A step of 21 within -21 to 21 leaves three settings: -21, 0 and 21.
		b.rotationStep = 21;
		b.maxAngle = 21;
		b.minAngle = -21;
		return b;
	}

	// anchor positions are cached and recomputed only when marked dirty
	private RopeAnchor lowerAnchor, upperAnchor; 
	/**
	 * Set by setPosition, setCenter and rotateTo; cleared only inside updateAnchors, which
	 * getSubItems and getPort call.
	 */
	private boolean anchorsDirty = true;

	private static float swingDensity = GeometryUtils.
		boxDensity(0.35f, 107.5f, 14f, 14f);

	@Override
	public boolean isOverlapping(ItemSprite with) {
		float overlapX, overlapY;
		// Uses offsetX/offsetY as the centre when both are set, else the current centre. The base
		// point lies 0.732 of the scaled height below it, and unlike the hammer this offset is not
		// rotated.
		if (offsetX == null || offsetY == null) {
			overlapX = mX + mRotationCenterX + getWidthScaled() * 0;
			overlapY = mY + mRotationCenterY + getHeightScaled() * 0.732142857142857f;
		} else {
			overlapX = offsetX + getWidthScaled() * 0;
			overlapY = offsetY + getHeightScaled() * 0.732142857142857f;
		}
		return Collision.bodiesOverlap(this, with) || Collision.bodyOverlapsShape(with, baseSprite, overlapX, overlapY);
	}

	@Override
	public void setPosition(float x, float y) {
		setCenter(x + mRotationCenterX, y + mRotationCenterY);
		anchorsDirty = true;
	}

	@Override
	public void setCenter(float x, float y) {
		// Example: at scale 1 with centre (100, 50), the base sprite's centre goes to (100, 70.5).
		float baseX = x + getWidthScaled() * 0;
		float baseY = y + getHeightScaled() * 0.732142857142857f;
		baseSprite.setPosition(baseX - baseSprite.getRotationCenterX(), baseY - baseSprite.getRotationCenterY());
		anchorsDirty = true;
		super.setCenter(x, y);
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public List getSubItems() {
		List ret = new ArrayList();
		updateAnchors();
		ret.add(lowerAnchor);
		ret.add(upperAnchor);
		return ret;
	}

	@Override
	public RopeAnchor getPort(int p) {
		RopeAnchor r = null;
		// Port 0 gives the lower anchor and 1 the upper; any other index returns null without
		// refreshing the anchors.
		if (p == lowerAnchor.index) {
			updateAnchors();
			r = lowerAnchor;
		} else if (p == upperAnchor.index) {
			updateAnchors();
			r = upperAnchor;
		}
		return r;
	}

	private void updateAnchors()
	{
		if (anchorsDirty) {
			anchorsDirty = false;
			Vector2 l, r;
			// Local offsets from the centre use unscaled sizes; for 215 by 28 they are (-91, -10)
			// and (91, -10).
			l = new Vector2(mWidth * 0.5f * (-0.846511627906977f), mHeight * 0.5f * (-0.71428573f));
			r = new Vector2(mWidth * 0.5f * (0.846511627906977f), mHeight * 0.5f * (-0.71428573f));
			// Moved to world space first, because transformAroundCenter then rotates about the
			// world rotation centre and applies mScaleX and mScaleY about the world scale centre.
			l.x += mX + mRotationCenterX;
			l.y += mY + mRotationCenterY;
			r.x += mX + mRotationCenterX;
			r.y += mY + mRotationCenterY;
			float coords[] = new float[] { l.x, l.y, r.x, r.y };
			GeometryUtils.transformAroundCenter(coords, getRotation(), 
					mX + mRotationCenterX, mY + mRotationCenterY,
					mScaleX, mScaleY,
					mX + mScaleCenterX, mY + mScaleCenterY);
			lowerAnchor.anchorX = coords[0]; 
			lowerAnchor.anchorY = coords[1];
			upperAnchor.anchorX = coords[2];
			upperAnchor.anchorY = coords[3];
		}
	}

	@Override
	public void onReset() {
		// When the swing itself is not marked, the ropes on both anchors are unmarked as well;
		// anchors with no rope are skipped.
		if (!marked) {
			if (lowerAnchor.rope != null) {
				lowerAnchor.rope.marked = false;
			}
			if (upperAnchor.rope != null) {
				upperAnchor.rope.marked = false;
			}
		}
	}

	@Override
	public boolean contains(float x, float y) {
		return super.contains(x, y) || baseSprite.contains(x, y);
	}
	
	/**
	 * The base sprite is a separate entity, so it has to follow the swing into and out of layers
	 * in each of these callbacks.
	 */
	@Override
	public void onAddedToLayer(ILayer lay) {
		lay.addEntity(baseSprite);
	}
	@Override
	public void onRemovedFromLayer(ILayer lay) {
		lay.removeEntity(baseSprite);
	}
	@Override
	public void onAttached() {
		layer.addEntity(baseSprite);
	}
	@Override
	public void onDetached() {
		layer.removeEntity(baseSprite);
	}
	/**
	 * Called when the swing leaves its layer: the base sprite goes with it, and any attached ropes
	 * are removed.
	 */
	@Override
	public void onRemoved() {
		layer.removeEntity(baseSprite);
		// remove the ropes hanging on the anchors
		if (lowerAnchor.isAttached()) {
			if (lowerAnchor.rope != null) {
				level.levelManager.removeFromLayer(lowerAnchor.rope, lowerAnchor.rope.layer);
			}
		}
		if (upperAnchor.isAttached()) {
			if (upperAnchor.rope != null) {
				level.levelManager.removeFromLayer(upperAnchor.rope, upperAnchor.rope.layer);
			}
		}
	}
	/**
	 * Stopping cleans up the same way as removal.
	 */
	@Override
	public void onStop() {
		onRemoved();
	}
	@Override
	public void setScaleY(float s) {
		// The base sprite copies the vertical scale, which createBody later passes to the base
		// item.
		super.setScaleY(s);
		baseSprite.setScale(s);
	}
	@Override
	protected void showOverlay() {
		// The overlay is 1.8 times the swing, with its height also stretched by 2.142857 (60/28):
		// at scale 1 it is 387 by 108.
		float w = 1.8f * getWidthScaled(), h = 1.8f * getHeightScaled() * 2.142857f;
		overlaySprite = new Sprite(
				mX + mRotationCenterX - w / 2, 
				mY + mRotationCenterY * 2.142857f - h / 2, 
				w, h, level.assetLoader.getItemCollideOverlay()
				);
		overlaySprite.setAlpha(0.65f);
		overlaySprite.setRotation(mRotation);
		overlayLayer = level.hud.controls.getLayer(3);
		overlayLayer.addEntity(overlaySprite);
		overlayShown = true;
	}

	@Override
	protected void moveOverlay() {
		overlaySprite.setPosition(
				mX + mRotationCenterX - overlaySprite.getWidthScaled() / 2, 
				mY + mRotationCenterY * 2.142857f - overlaySprite.getHeightScaled() / 2);
	}
	@Override
	public void rotateTo(float angle) {
		super.rotateTo(angle);
		// Rotating moves the anchor points, so they are marked for recomputation on their next
		// use.
		anchorsDirty = true;
	}
}
