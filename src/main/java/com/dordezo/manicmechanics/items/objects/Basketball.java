/*
 * Defines the basketball item, a dynamic circle body drawn from a single-tile texture at a fixed
 * 48 by 48 on scene layer 1. createBody builds a fixture with the class-wide density, restitution
 * and friction. It then ties the sprite to the body through a physics connector and updates the
 * body transform. Unlike the baseball and tennis ball, createBody does not call setBullet; bullet
 * mode appears only in the default settings from createDefaultState.
 */
package com.dordezo.manicmechanics.items.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.sprites.ItemType;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class Basketball extends ItemSprite {
	
	public static TiledTextureRegion loadTextureRegion(BaseGameActivity context) {
		// The larger ball needs a 64 by 64 atlas for its single tile; loading it into the texture
		// manager makes the region drawable.
		final Texture textureAtlas = new Texture(64, 64, TextureOptions.BILINEAR);
		final TiledTextureRegion tiledTextureRegion = TextureRegionFactory.createTiledFromAsset(textureAtlas, context, "items/basketball.png", 0, 0, 1, 1);
		context.getEngine().getTextureManager().loadTexture(textureAtlas);
		return tiledTextureRegion;
	}
	
	/**
	 * Computed once by GeometryUtils.sphereDensity and shared by every basketball.
	 */
	private static float density = GeometryUtils.sphereDensity(0.567F, 12); 
	
	public Basketball(Level level, HudItemSprite hudItem, float x, float y, float width, float height, TiledTextureRegion textureRegion) {
		super(ItemType.basketball, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 48F, 48F, textureRegion);
	}
	
	@Override
	public Body createBody(PhysicsWorld pw) {
		// Restitution 0.66 and friction 0.7 make it the bounciest of the larger balls.
		FixtureDef fd = PhysicsFactory.createFixtureDef(density, 0.66f, 0.7f);
		// Built by PhysicsFactory.createCircleBody as a dynamic body, so it falls and bounces
		// freely.
		Body b = PhysicsFactory.createCircleBody(pw, this, BodyType.DynamicBody, fd);
		setUpdatePhysics(false);
		locked = true;
		// The first two flags make the sprite follow the body's position and rotation.
		pw.registerPhysicsConnector(new PhysicsConnector(this, b, true, true, false, false));
		updateBodyTransform(b);
		return b;
	}
	
	@Override
	public BodySettings createDefaultState() {
		BodySettings bs = new BodySettings();
		bs.enabled = true;
		bs.dynamic = true;
		bs.angle = 0f;
		// Bullet mode is requested here in the default settings, not on the body in createBody.
		bs.bullet = true;
		return bs;
	}
	
		
	
}
