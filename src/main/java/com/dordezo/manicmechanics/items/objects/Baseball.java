/*
 * Defines the baseball item, a small dynamic circle body drawn from a single-tile texture at a
 * fixed 22.86 by 22.86 on scene layer 1. createBody builds the body from a fixture with the
 * class-wide density and turns on bullet mode. It then links the sprite to the body through a
 * physics connector and updates the body transform. createDefaultState returns enabled, dynamic,
 * zero-angle settings with bullet on.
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

public final class Baseball extends ItemSprite {
	
	public static TiledTextureRegion loadTextureRegion(BaseGameActivity context) {
		// A 32 by 32 atlas holds the one tile; loading it into the texture manager makes the
		// region usable for drawing.
		final Texture textureAtlas = new Texture(32, 32, TextureOptions.BILINEAR);
		final TiledTextureRegion tiledTextureRegion = TextureRegionFactory.createTiledFromAsset(textureAtlas, context, "items/baseball.png", 0, 0, 1, 1);
		context.getEngine().getTextureManager().loadTexture(textureAtlas);
		return tiledTextureRegion;
	}
	
	/**
	 * Computed once by GeometryUtils.sphereDensity and shared by every baseball's fixture.
	 */
	private static float density = GeometryUtils.sphereDensity(0.145F, 5.715f); 
	
	public Baseball(Level level, HudItemSprite hudItem, float x, float y, float width, float height, TiledTextureRegion textureRegion) {
		super(ItemType.baseball, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 22.86F, 22.86F, textureRegion);
	}
	
	@Override
	public Body createBody(PhysicsWorld pw) {
		// Restitution 0.25 and friction 0.4.
		FixtureDef fd = PhysicsFactory.createFixtureDef(density, 0.25f, 0.4f);
		Body b = PhysicsFactory.createCircleBody(pw, this, BodyType.DynamicBody, fd);
		// Bullet mode makes Box2D use continuous collision for this body, so the small, fast ball
		// is less likely to pass through thin bodies.
		b.setBullet(true);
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
		// The default settings also ask for bullet mode, matching what createBody sets on the
		// body.
		bs.bullet = true;
		return bs;
	}
	
		
	
}
