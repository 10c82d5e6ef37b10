/*
 * Builds a 52-by-52 dynamic carton item whose body setup matches the other boxes, but whose
 * default settings allow sleeping, width edits and stepped rotation. createDefaultState sets the
 * limits for those edits. setScaleXValue applies a width change by trading height against width
 * and moving the sprite so that its lower edge stays put. setTemporaryScaleX is a one-shot width
 * change that records in savedScaleX the scale it replaced.
 */
package com.dordezo.manicmechanics.items.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.engine.GeometryUtils;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class CartonBox extends ItemSprite {
	
	/**
	 * Evaluated once at class load and shared by all carton boxes.
	 */
	private static float density = GeometryUtils.boxDensity(0.25f, 26, 26, 26);
	
	public static TiledTextureRegion loadRegion(BaseGameActivity activity)
	{
	    final Texture texture = new Texture(64, 64, TextureOptions.BILINEAR);
	    TiledTextureRegion region =
	            TextureRegionFactory.createTiledFromAsset(texture, activity, "items/box_carton.png", 0, 0, 1, 1);
	    activity.getEngine().getTextureManager().loadTexture(texture);
	    
	    return region;
	}

    public CartonBox(final Level level, final HudItemSprite hudItem, float x, float y, float pWidth, float pHeight, TiledTextureRegion pTextureRegion)
    {
            // pWidth and pHeight are ignored, so the box is always 52 by 52 on scene layer 1.
            super(ItemType.cartonBox, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 52, 52, pTextureRegion);
    }
    
	@Override
	public Body createBody(PhysicsWorld physicsWorld)
	{
        // Restitution 0.18, friction 0.43, so the carton bounces more than the other boxes.
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.18f, 0.43f);
        Body body = BodyFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);
        // Flags are set before the connector is registered, and the body is synced to the sprite
        // last, the same order the other items use.
        this.setUpdatePhysics(false);
        this.locked = true;
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true, false, false));
		this.updateBodyTransform(body);
		return body;
	}
	
	@Override
	public BodySettings createDefaultState()
	{
		BodySettings settings = new BodySettings();
		settings.allowSleep = true;
		settings.fixedRotation = true;
		settings.linearDamping = 0.25f;
		settings.maxScale = 1.25f;
		settings.minScale = 0.75f;
		settings.incWidth = true;
		settings.decWidth = true;
		settings.rotateCcw = true;
		settings.rotateCw = true;
		// With 30-degree steps, two steps either side of zero reach the -60 and 60 limits.
		settings.rotationStep = 30;
		settings.minAngle = -60;
		settings.maxAngle = 60;
		settings.fixedPosition = true;
		return settings;
	}
	
	@Override
	public void setScaleXValue(float value)
	{
		float oldH = this.getHeightScaled();
		super.setScaleX(value);
		// Y scale becomes 2 minus the X scale: at 1.25 it is 0.75, and at 0.75 it is 1.25. The
		// setting's 0.75 to 1.25 range therefore keeps both scales inside that same range.
		super.setScaleY(1 - (value-1));
		// This is half the change in scaled height, measured against the height before this call.
		// From scale 1 to 1.25, the height goes from 52 to 39 and diff is 6.5. Moving y down by
		// that amount keeps the lower edge where it was, as long as scaling is about the center.
		float diff = (oldH - this.getHeightScaled())/2;
		this.setPosition(this.mX, this.mY + diff);
	}
	
	@Override
	public void setTemporaryScaleX(float value)
	{
		// Only the first call while scaledX is false takes effect, and later calls are ignored
		// until scaledX is cleared. savedScaleX therefore keeps the scale from before the first
		// call. Unlike setScaleXValue, height and position are left alone.
		if (!this.scaledX)
		{
			this.scaledX = true;
			this.savedScaleX = this.getScaleX();
			super.setScaleX(value);
		}
	}
}
