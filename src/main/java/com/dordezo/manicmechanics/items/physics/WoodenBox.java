/*
 * Builds a 64-by-64 dynamic wooden box on scene layer 1 whose body is set up like the other boxes.
 * Its defaults allow sleeping, damping and width edits, but no rotation steps. setScaleXValue
 * trades height against width and shifts the sprite so that its lower edge holds still.
 * setTemporaryScaleX is a one-shot width change that remembers the previous X scale.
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

public final class WoodenBox extends ItemSprite {
	
	/**
	 * Evaluated once at class load and shared by every wooden box.
	 */
	private static float density = GeometryUtils.boxDensity(1, 32, 32, 32);
	
	public static TiledTextureRegion loadRegion(BaseGameActivity activity)
	{
	    final Texture texture = new Texture(64, 64, TextureOptions.BILINEAR);
	    TiledTextureRegion region =
	            TextureRegionFactory.createTiledFromAsset(texture, activity, "items/box_wood.png", 0, 0, 1, 1);
	    activity.getEngine().getTextureManager().loadTexture(texture);
	    
	    return region;
	}

    public WoodenBox(Level level, HudItemSprite hudItem, float x, float y, float pWidth, float pHeight, TiledTextureRegion pTextureRegion)
    {
            // pWidth and pHeight are ignored, so the box is always 64 by 64.
            super(ItemType.woodenBox, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 64, 64, pTextureRegion);
    }
    
	@Override
	public Body createBody(PhysicsWorld physicsWorld)
	{
        // Restitution 0.1, friction 0.5.
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.1f, 0.5f);
        Body body = BodyFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);
        // Flags are set before the connector is registered, and the body is synced to the sprite
        // only at the end.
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
		// Unlike CartonBox, no rotation fields are set here, so only the width-editing flags are
		// turned on.
		settings.allowSleep = true;
		settings.fixedRotation = true;
		settings.linearDamping = 0.25f;
		settings.maxScale = 1.25f;
		// Limits scaling to between 0.75 and 1.25.
		settings.minScale = 0.75f;
		settings.incWidth = true;
		settings.decWidth = true;
		settings.fixedPosition = true;
		return settings;
	}
	
	@Override
	public void setScaleXValue(float value)
	{
		float oldH = this.getHeightScaled();
		super.setScaleX(value);
		// Y scale is 2 minus the X scale. At 0.75 the height becomes 1.25 times normal, which is
		// 80 instead of 64.
		super.setScaleY(1 - (value-1));
		// Going from scale 1 to X scale 0.75, the scaled height grows from 64 to 80 and diff is
		// -8. Moving the sprite up by 8 keeps the lower edge in place when scaling is about the
		// center.
		float diff = (oldH - this.getHeightScaled())/2;
		this.setPosition(this.mX, this.mY + diff);
	}
	
	@Override
	public void setTemporaryScaleX(float value)
	{
		// Only the first call while scaledX is false applies, so savedScaleX keeps the scale from
		// before that call. Later calls do nothing until scaledX is cleared, and Y scale and
		// position are not touched.
		if (!this.scaledX)
		{
			this.scaledX = true;
			this.savedScaleX = this.getScaleX();
			super.setScaleX(value);
		}
	}
}
