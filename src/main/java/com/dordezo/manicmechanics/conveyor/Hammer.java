/*
 * Builds a hammer whose 45 by 128 handle swings around a pivot at its lower end. Before the
 * simulation starts, a decorative axis sprite is kept at the handle's base, half the scaled height
 * from the centre along the rotated handle. createBody makes a dynamic body and spawns a separate
 * axis item where that sprite sits. It then queues a HammerAxisAttacher to swap the sprite for the
 * item in the layer and pins the hammer to the axis body with a revolute joint. Overlap and hit
 * tests cover both the handle and the axis sprite.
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
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.engine.GeometryUtils;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.TiledSprite;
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
 * Hammer that swings around an axis joint at the end of its handle.
 *
 */
public final class Hammer extends ItemSprite {
	/**
	 * Loads the hammer image as a one-tile region from a 64 by 128 texture and registers that
	 * texture with the engine's texture manager before returning the region.
	 */
	public static TiledTextureRegion loadHammerTexture(BaseGameActivity activity) {
		TiledTextureRegion ret;
		Texture texture = new Texture(64, 128, TextureOptions.BILINEAR);
		ret = TextureRegionFactory.createTiledFromAsset(texture, activity, "items/hammer.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		return ret;
	}

	/**
	 * Decorative pivot shown while the level is edited; its centre and vertical scale seed the
	 * axis item that createBody creates.
	 */
	public final TiledSprite axisSprite;

	public Hammer(Level level, HudItemSprite hudItem, float x, float y, float w, float h, TiledTextureRegion tex) 
	{
		// The w and h arguments are not used: the hammer is sized 45 by 128 before scaling.
		super(ItemType.hammer, level, hudItem, 
				level.getEngine().getScene().getLayer(1), 
				x, y, 45, 128, tex);
		axisSprite = new TiledSprite(0, 0, 28, 28, level.assetLoader.createItemRegion(ItemType.hammerAxis, true));
		axisSprite.setScaleCenter(axisSprite.getRotationCenterX(), axisSprite.getRotationCenterY());
		setPosition(x, y);
	}

	@Override
	protected Vector2[] getLocalVertices() {
		return BodyFactory.stemVertices(mWidth, mHeight);
	}

	@Override
	public Body createBody(PhysicsWorld ph) {
		FixtureDef fd = PhysicsFactory.createFixtureDef(hammerDensity, 0.03f, 0.2f);
		Body body = BodyFactory.createStemBody(ph, this, BodyType.DynamicBody, fd);
		// Bullet mode gives the fast-swinging hammer continuous collision, so it does not tunnel
		// through thin bodies.
		body.setBullet(true);
		setUpdatePhysics(false);
		locked = true;
		// From here the sprite follows the body: the connector copies position and rotation, but
		// not velocities, back to the hammer.
		PhysicsConnector pc = new PhysicsConnector(this, body, true, true, false, false);
		ph.registerPhysicsConnector(pc);
		updateBodyTransform(body);
		
		// create a separate axis item so that the hammer can be jointed to it
		ItemSprite axis = com.google.ads.PlusOneHelper.createObjectOfType(level, ItemType.hammerAxis, null, 0, 0);
		// The axis item takes the axis sprite's centre and vertical scale, so it appears exactly
		// where the decorative pivot was drawn.
		axis.setCenter(axisSprite.getX() + axisSprite.getRotationCenterX(), axisSprite.getY() + axisSprite.getRotationCenterY());
		axis.setScale(axisSprite.getScaleY());
		// swap the decorative axis sprite for the axis item on the update thread
		level.runOnUpdateThread(new HammerAxisAttacher(this, axis));
		Body axisBody = axis.getOrCreateBody(ph);
		RevoluteJointDef def = new RevoluteJointDef();
		def.initialize(body, axisBody, axisBody.getWorldCenter());
		// A motor with zero speed and a torque cap of 38.35 acts as joint friction: it resists the
		// swing until the torque on the hammer exceeds that cap.
		def.enableMotor = true;
		def.maxMotorTorque = 38.350002f;
		def.motorSpeed = 0;
		ph.createJoint(def);
		return body;
	}
	
	@Override
	public BodySettings createDefaultState() {
		BodySettings b = new BodySettings();
		b.rotateCcw = true;
		b.rotateCw = true;
		b.rotationStep = 45;
		b.maxAngle = 90;
		b.minAngle = -90;
		return b;
	}

	private static float hammerDensity = GeometryUtils.
		boxDensity(19.175001f, 22.5f, 64, 22.5f);

	@Override
	public boolean isOverlapping(ItemSprite with) {
		float overlapX, overlapY;
		// Uses offsetX/offsetY as the centre when both are set, otherwise the current centre. The
		// axis point is then half the scaled height from it along the rotated handle, as in
		// setCenter.
		if (offsetX == null || offsetY == null) {
			overlapX = (float)(mX + mRotationCenterX - Math.sin(MathUtils.degToRad(getRotation())) * getHeightScaled() * 0.5);
			overlapY = (float)(mY + mRotationCenterY + Math.cos(MathUtils.degToRad(getRotation())) * getHeightScaled() * 0.5);
		} else {
			overlapX = (float)(offsetX - Math.sin(MathUtils.degToRad(getRotation())) * getHeightScaled() * 0.5);
			overlapY = (float)(offsetY + Math.cos(MathUtils.degToRad(getRotation())) * getHeightScaled() * 0.5);
		}
		return Collision.bodiesOverlap(this, with) || Collision.bodyOverlapsShape(with, axisSprite, overlapX, overlapY);
	}

	@Override
	public void setPosition(float x, float y) {
		setCenter(x + mRotationCenterX, y + mRotationCenterY);
	}

	@Override
	public void setCenter(float x, float y) {
		// Example: at rotation 0 with scaled height 128 the base is at (x, y + 64); at rotation 90
		// it is at (x - 64, y).
		float baseX = (float)(x - Math.sin(MathUtils.degToRad(getRotation())) * getHeightScaled() * 0.5);
		float baseY = (float)(y + Math.cos(MathUtils.degToRad(getRotation())) * getHeightScaled() * 0.5);
		axisSprite.setPosition(baseX - axisSprite.getRotationCenterX(), baseY - axisSprite.getRotationCenterY());
		super.setCenter(x, y);
	}

	@Override
	public void rotateTo(float angle) {
		float translateY = 0, translateX = 0;
		// With no body yet, the centre is shifted so that the base point stays fixed. Example:
		// with height 128, turning from 0 to 90 gives translateX 64 and translateY 64. The centre
		// moves from (cx, cy) to (cx + 64, cy + 64), while the base stays at (cx, cy + 64). Once a
		// body exists no shift is applied.
		if (body == null) {
			translateY = (float)(0.5 * getHeightScaled() * Math.cos(MathUtils.degToRad(mRotation)) - 
				0.5 * getHeightScaled() * Math.cos(MathUtils.degToRad(angle)));
			translateX = (float)(0.5 * getHeightScaled() * Math.sin(MathUtils.degToRad(angle)) - 
				0.5 * getHeightScaled() * Math.sin(MathUtils.degToRad(mRotation)));			
		}
		super.setRotation(angle);
		setCenter(mX + mRotationCenterX + translateX, mY + mRotationCenterY + translateY);
	}

	@Override
	public void setRotation(float rotation) {
		super.setRotation(rotation);
		setCenter(mX + mRotationCenterX, mY + mRotationCenterY);
	}

	@Override
	public boolean contains(float px, float py) {
		return Collision.bodyContainsPointByTriangles(this, px, py) || axisSprite.contains(px, py);
	}
	@Override
	public void onLayerChanged(ILayer layer) {
		layer.addEntity(axisSprite);
	}
	
	@Override
	public void onLayerEntered(ILayer lay) {
		lay.removeEntity(axisSprite);
	}
	@Override
	public void onLayerExited(ILayer lay) {
		layer.addEntity(axisSprite);
	}
	@Override
	public void onStart() {
		layer.removeEntity(axisSprite);
	}
	/**
	 * Once removed, the hammer no longer needs the decorative axis sprite, so it is taken off the
	 * layer.
	 */
	@Override
	public void onRemoved() {
		layer.removeEntity(axisSprite);
	}
	@Override
	public void setScaleY(float s) {
		super.setScaleY(s);
		axisSprite.setScale(s);
	}
}
