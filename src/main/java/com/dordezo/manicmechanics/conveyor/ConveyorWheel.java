/*
 * Defines the 40 by 40 wheel item that a conveyor places under each end of its belt, drawn on
 * layer 3. loadWheelTexture loads a single-frame image into its own 64 by 64 texture. createBody
 * builds a dynamic circle body and registers a connector so the sprite follows the body's position
 * and rotation. It then moves the body to the sprite and leaves rotation free, so the conveyor's
 * joint and impulses can spin it.
 */
package com.dordezo.manicmechanics.conveyor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.radialmenu.BodySettings;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class ConveyorWheel extends ItemSprite {
	/**
	 * Density for every wheel fixture, computed once when the class loads.
	 */
	private static float wheelDensity = GeometryUtils.sphereDensity(0.2f, 10);

	public ConveyorWheel(Level level,
			HudItemSprite hudSprite, float x, float y, float gridWidth,
			float gridHeight, TiledTextureRegion itemBitmap) {
		super(ItemType.conveyorWheel, level, hudSprite, level.getEngine().getScene().getLayer(3), x, y, 40, 40, itemBitmap);
	}

	public static TiledTextureRegion loadWheelTexture(BaseGameActivity activity) {
		final Texture texture = new Texture(64, 64, TextureOptions.BILINEAR);
		final TiledTextureRegion itemBitmap = TextureRegionFactory.createTiledFromAsset(texture, activity, "items/conveyor_wheel.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		return itemBitmap;
	}

	@Override
	public BodySettings createDefaultState() {
		return new BodySettings();
	}

	@Override
	public Body createBody(PhysicsWorld world) {
		// The arguments are density, elasticity and friction, so elasticity and friction are both
		// 0.1.
		final FixtureDef bodyFixtureDef = PhysicsFactory.createFixtureDef(wheelDensity, 0.1f, 0.1f);
		final Body body = PhysicsFactory.createCircleBody(world, this, BodyType.DynamicBody, bodyFixtureDef);

		setUpdatePhysics(false);
		locked = true;

		world.registerPhysicsConnector(new PhysicsConnector(this, body, true, true, false, false));
		updateBodyTransform(body);
		// Rotation must stay free for the wheel to turn on its revolute joint and respond to the
		// conveyor's angular impulses.
		body.setFixedRotation(false);
		return body;
	}

}
