/*
 * Defines the nail item, a small fixed sprite whose physics body is a static notch shape and whose
 * hit test checks whether a point lies near one end of it. loadTextureRegion builds a one-tile
 * region, and the constructor draws it at a fixed 24 by 24 on scene layer 1. createBody builds the
 * static body, ties the sprite to it through a physics connector and then updates the body
 * transform. createDefaultState gives the starting settings: enabled, dynamic, turnable both ways,
 * at 45 degrees.
 */
package com.dordezo.manicmechanics.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.physics.BodyFactory;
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

public final class Nail extends ItemSprite {
	
	public static TiledTextureRegion loadTextureRegion(BaseGameActivity context) {
		// A 32 by 32 atlas holds the single nail tile; it must be loaded into the engine's texture
		// manager before the region is drawn.
		final Texture textureAtlas = new Texture(32, 32, TextureOptions.BILINEAR);
		final TiledTextureRegion tiledTextureRegion = TextureRegionFactory.createTiledFromAsset(textureAtlas, context, "items/nail.png", 0, 0, 1, 1);
		context.getEngine().getTextureManager().loadTexture(textureAtlas);
		return tiledTextureRegion;
	}
		
	/**
	 * Computed once per class by GeometryUtils.boxDensity and shared by every nail's fixture.
	 */
	private static float density = GeometryUtils.boxDensity(0.2F, 5, 12, 5);
	
	public Nail(Level level, HudItemSprite hudItem, float x, float y, float width, float height, TiledTextureRegion textureRegion) {
		super(ItemType.nail, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 24F, 24F, textureRegion);
	}

	@Override
	public Body createBody(PhysicsWorld pw) {
		// Restitution 0.1 and friction 0.2, on the class-wide density.
		FixtureDef fd = PhysicsFactory.createFixtureDef(density, 0.1f, 0.2f);
		
		// A static body does not move under gravity or collisions, so the nail stays fixed where
		// it is placed.
		Body b = BodyFactory.createNotchBody(pw, this, BodyType.StaticBody, fd);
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
		bs.rotateCcw = true;
		bs.rotateCw = true;
		// The nail starts at 45 degrees and is limited to the range from -90 to 90.
		bs.angle = 45F;
		bs.minAngle = -90F;
		bs.maxAngle = 90F;
		return bs;
	}
	
	// true if the point lies within 6 units of the nail's transformed hit point
	public boolean isHit(Vector2 v) {
		// The x offset is zero, so the point lies on the sprite's vertical axis, half the height
		// from the rotation centre: 12 units for the 24-tall nail.
		Vector2 pointA = new Vector2(this.mWidth * 0.5f * 0f, mHeight * 0.5f);
		// Moves the local offset into scene coordinates; with mX 100, mY 50 and a rotation centre
		// of (12, 12), the point becomes (112, 74) before the transform.
		pointA.x += mX + mRotationCenterX;
		pointA.y += mY + mRotationCenterY;
		float[] p = new float[] { pointA.x, pointA.y };
		// Rotates and scales p in place about the sprite's rotation and scale centres, so the hit
		// point follows a turned nail.
		GeometryUtils.transformAroundCenter(p, getRotation(), mX + mRotationCenterX, mY + mRotationCenterY, mScaleX, mScaleY, mX + mScaleCenterX, mY + mScaleCenterY);
		pointA = new Vector2(p[0], p[1]);
		// A strict comparison: a point exactly 6 units away is a miss, while (112, 70) against
		// (112, 74) is 4 away and counts as a hit.
		if (v.dst(pointA) < 6F)
			return true;
		return false;
	}
	
	

}
