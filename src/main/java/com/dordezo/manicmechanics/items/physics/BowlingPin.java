/*
 * Builds a dynamic, box-shaped physics item from one 1-by-1 tile of a 32-by-64 texture. loadRegion
 * must run before construction so that a region exists to pass in. createBody then builds the
 * Box2D body and registers a connector that copies the body's movement onto the sprite. Last, it
 * syncs the body to the sprite's current transform. createDefaultState returns settings in which
 * only fixedPosition is set.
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

public final class BowlingPin extends ItemSprite {
	
	/**
	 * Computed once when the class loads and shared by every pin, so all their fixtures get the
	 * same density.
	 */
	private static float density = GeometryUtils.boxDensity(1.1f, 12, 38, 12);
	
	public static TiledTextureRegion loadRegion(BaseGameActivity activity)
	{
	    final Texture texture = new Texture(32, 64, TextureOptions.BILINEAR);
	    TiledTextureRegion region =
	            TextureRegionFactory.createTiledFromAsset(texture, activity, "items/bowling_pin.png", 0, 0, 1, 1);
	    // The texture is handed to the engine's texture manager before the region is returned, so
	    // the region refers to a texture the engine knows about.
	    activity.getEngine().getTextureManager().loadTexture(texture);
	    
	    return region;
	}

    public BowlingPin(Level level, HudItemSprite hudItem, float x, float y, float w, float h, TiledTextureRegion pTextureRegion)
    {
            // The w and h arguments are not passed on, so every pin is 24 by 76 and sits on scene
            // layer 1.
            super(ItemType.bowlingPin, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 24, 76, pTextureRegion);
    }
    
	@Override
	public Body createBody(PhysicsWorld physicsWorld)
	{
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.15f, 0.05f);
        // Dynamic body whose fixture uses the box-derived density with restitution 0.15 and
        // friction 0.05.
        Body body = BodyFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);
        // The sprite's flags are set before the connector is registered, and the body is synced to
        // the sprite only after that; every item in these files uses this same order.
        this.setUpdatePhysics(false);
        this.locked = true;
        // The four flags make the sprite follow the body's position and rotation, but not its
        // linear or angular velocity.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true, false, false));
		this.updateBodyTransform(body);
		return body;
	}
	
	@Override
	public BodySettings createDefaultState()
	{
		// Every other field keeps its BodySettings default.
		BodySettings settings = new BodySettings();
		settings.fixedPosition = true;
		return settings;
	}
}
