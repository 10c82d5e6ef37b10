/*
 * Static steel surface item: a 140x32 sprite on scene layer 1, cut from a 256x32 texture, backed
 * by a static Box2D box with almost no bounce. loadRegion loads that texture and returns its
 * single-tile region for the constructor. createBody builds the body and links it to the sprite,
 * and createDefaultState gives the initial settings, starting at 90 degrees.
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

public final class SurfaceSteel extends ItemSprite {

	/**
	 * Fixture density from a 140x32 box, unlike the 256x32 texture.
	 */
	private static float density = GeometryUtils.boxDensity(20, 140f, 32f, 32f);

	/**
	 * Loads a 256x32 single-tile texture from the asset path and registers it with the engine's
	 * texture manager before returning the region.
	 */
	public static TiledTextureRegion loadRegion(final BaseGameActivity activity) {
		final Texture pTexture = new Texture(256, 32,
				TextureOptions.BILINEAR);
		TiledTextureRegion pTextureRegion = TextureRegionFactory
				.createTiledFromAsset(pTexture, activity,
						"items/surface_steel.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(pTexture);
		return pTextureRegion;
	}

	public SurfaceSteel(Level level, HudItemSprite hudItem, float pX, float pY,
			float pWidth, float pHeight, TiledTextureRegion pTextureRegion) {
		// The sprite is fixed at 140x32 on scene layer 1, narrower than the 256-wide texture.
		super(ItemType.surfaceSteel, level, hudItem, level.getEngine().getScene().getLayer(1), pX, pY, 140,
				32, pTextureRegion);
	}

	@Override
	public final Body createBody(final PhysicsWorld pPhysicsWorld) {
		// Elasticity 0.05 and friction 0.25 give a nearly dead bounce and moderate grip.
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.05f, 0.25f);
		// The body is static, so the simulation never moves it; the sprite gets physics updating
		// off and locked set, then the connector is registered and updateBodyTransform receives
		// the new body.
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
		// Starts at 90 degrees; no min or max angle is set, so those keep whatever BodySettings
		// holds by default.
		b.angle = 90;
		b.incWidth = true;
		b.decWidth = true;
		// Scale moves in steps of 0.5 between 0.5 and 2.
		b.scaleStep = 0.5f;
		b.maxScale = 2;
		b.minScale = 0.5f;
		return b;
	}
}
