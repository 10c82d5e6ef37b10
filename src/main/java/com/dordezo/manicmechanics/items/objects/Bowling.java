/*
 * Defines the bowling-ball item, a heavy dynamic circle body drawn from a single-tile texture at a
 * fixed 43.6 by 43.6 on scene layer 1. createBody builds the body from a fixture with a literal
 * density, ties the sprite to it through a physics connector and updates the body transform.
 * createDefaultState returns enabled, dynamic, zero-angle settings with bullet on. No density
 * field is stored; the value is written directly into createBody.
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

public final class Bowling extends ItemSprite {
	
	public static TiledTextureRegion loadTextureRegion(BaseGameActivity context) {
		// A 64 by 64 atlas holds the single tile; it is loaded into the texture manager so the
		// region can be drawn.
		final Texture textureAtlas = new Texture(64, 64, TextureOptions.BILINEAR);
		final TiledTextureRegion tiledTextureRegion = TextureRegionFactory.createTiledFromAsset(textureAtlas, context, "items/bowling.png", 0, 0, 1, 1);
		context.getEngine().getTextureManager().loadTexture(textureAtlas);
		return tiledTextureRegion;
	}
	
	static {
		GeometryUtils.sphereDensity(6.5F, 43.6F * 0.25f);
	}
	
	public Bowling(Level level, HudItemSprite hudItem, float x, float y, float width, float height, TiledTextureRegion textureRegion) {
		// The sprite size is fixed at 43.6 square.
		super(ItemType.bowling, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 43.6F, 43.6F, textureRegion);
	}
	
	@Override
	public Body createBody(PhysicsWorld pw) {
		// Density 6.5 directly, with restitution 0.1 and friction 0.15 for a heavy, barely
		// bouncing ball.
		FixtureDef fd = PhysicsFactory.createFixtureDef(6.5F, 0.1f, 0.15f);
		// A dynamic circle body from PhysicsFactory; the fixture's high density makes it much
		// heavier than the other balls of similar size.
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
		// Bullet mode is requested only in the default settings; createBody does not set it on the
		// body.
		bs.bullet = true;
		return bs;
	}
	

}
