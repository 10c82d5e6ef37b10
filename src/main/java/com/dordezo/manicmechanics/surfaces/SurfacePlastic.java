/*
 * Static plastic surface item: a fixed 128x16 sprite on scene layer 1 backed by a bouncy,
 * low-friction static Box2D box. loadRegion must run first to load the single-tile texture whose
 * region the constructor receives. createBody then builds the body and links it to the sprite, and
 * createDefaultState supplies the initial rotation and scale settings.
 */
package com.dordezo.manicmechanics.surfaces;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.physics.BodyFactory;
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

public final class SurfacePlastic extends ItemSprite {

	/**
	 * Fixture density, computed once per class load from the fixed sprite size.
	 */
	private static float density = GeometryUtils.boxDensity(1f, 128f, 16f, 16f);

	/**
	 * Loads a 128x16 texture holding one tile from the asset path and registers it with the
	 * engine's texture manager before returning the region.
	 */
	public static TiledTextureRegion loadRegion(final BaseGameActivity activity) {
		final Texture pTexture = new Texture(128, 16,
				TextureOptions.BILINEAR);
		TiledTextureRegion pTextureRegion = TextureRegionFactory
				.createTiledFromAsset(pTexture, activity,
						"items/surface_plastic.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(pTexture);
		return pTextureRegion;
	}

	public SurfacePlastic(Level level, HudItemSprite hudItem, float pX, float pY,
			float pWidth, float pHeight, TiledTextureRegion pTextureRegion) {
		// Width and height are fixed at 128x16 here, placed on scene layer 1.
		super(ItemType.surfacePlastic, level, hudItem, level.getEngine().getScene().getLayer(1), pX, pY, 128,
				16, pTextureRegion);
	}

	@Override
	public final Body createBody(final PhysicsWorld pPhysicsWorld) {
		// createFixtureDef takes density, elasticity and friction; 0.5 elasticity and 0.12
		// friction make plastic the bounciest and slickest of the three surfaces.
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.5f, 0.12f);
		// StaticBody means the simulation never moves the body; the sprite then gets physics
		// updating off and locked set before the connector is registered and updateBodyTransform
		// receives the new body.
		Body pBody = BodyFactory.createBoxBody(pPhysicsWorld, this,
				BodyDef.BodyType.StaticBody, fixtureDef);
		this.setUpdatePhysics(false);
		this.locked = true;
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this,pBody,true,true,false,false));
		this.updateBodyTransform(pBody);
		return pBody;
	}

	@Override
	public final BodySettings createDefaultState() {
		BodySettings b = new BodySettings();
		b.rotateCcw = true;
		b.rotateCw =true;
		b.angle = 0;
		// Rotation is bounded to -75..75 degrees from a start of 0, and scaleStep is 0 where steel
		// and wood use 0.5.
		b.maxAngle = 75;
		b.minAngle = -75;
		b.incWidth = true;
		b.decWidth = true;
		b.scaleStep = 0;
		b.maxScale = 1.5f;
		b.minScale = 0.4f;
		return b;
	}
}
