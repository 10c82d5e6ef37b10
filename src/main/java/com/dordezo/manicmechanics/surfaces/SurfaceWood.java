/*
 * Static wood surface item: a fixed 128x16 sprite on scene layer 1 backed by a static Box2D box
 * with the highest friction of the three surfaces. loadRegion loads the single-tile texture whose
 * region the constructor needs. createBody builds and links the body, and createDefaultState gives
 * the initial settings, starting at 30 degrees.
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

public final class SurfaceWood extends ItemSprite {

	/**
	 * Density is computed once when the class loads, from the fixed 128x16 size.
	 */
	private static float density = GeometryUtils.boxDensity(3f, 128f, 16f, 16f);

	/**
	 * Loads a 128x16 single-tile texture from the asset path and registers it with the texture
	 * manager before returning the region.
	 */
	public static TiledTextureRegion loadRegion(final BaseGameActivity activity) {
		final Texture pTexture = new Texture(128, 16,
				TextureOptions.BILINEAR);
		TiledTextureRegion pTextureRegion = TextureRegionFactory
				.createTiledFromAsset(pTexture, activity,
						"items/surface_wood.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(pTexture);
		return pTextureRegion;
	}

	public SurfaceWood(Level level, HudItemSprite hudItem, float pX, float pY,
			float pWidth, float pHeight, TiledTextureRegion pTextureRegion) {
		super(ItemType.surfaceWood, level, hudItem, level.getEngine().getScene().getLayer(1), pX, pY, 128,
				16, pTextureRegion);
	}

	@Override
	public final Body createBody(final PhysicsWorld pPhysicsWorld) {
		// Elasticity 0.1 and friction 0.4 give a small bounce and the firmest grip among the
		// surfaces.
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.1f, 0.4f);
		// The static body is never moved by the simulation; the sprite gets physics updating off
		// and locked set, then the connector is registered and updateBodyTransform receives the
		// body.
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
		// Starts at 30 degrees with no angle limits set here; scale steps by 0.5 between 0.5 and
		// 2.
		b.angle = 30;
		b.incWidth = true;
		b.decWidth = true;
		b.scaleStep = 0.5f;
		b.maxScale = 2;
		b.minScale = 0.5f;
		return b;
	}
}
