/*
 * Builds a heavy, dynamic 76-by-76 box on scene layer 1 from one tile of a 64-by-64 texture.
 * createBody builds a box body and attaches the sprite so that it follows the body's position and
 * rotation. It then syncs the body to the sprite's transform. createDefaultState pins only the
 * position.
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

public final class MetalBox extends ItemSprite {
	
	/**
	 * Evaluated once at class load and shared by all metal boxes.
	 */
	private static float density = GeometryUtils.boxDensity(4, 38, 38, 38);
	
	public static TiledTextureRegion loadRegion(BaseGameActivity activity)
	{
	    final Texture texture = new Texture(64, 64, TextureOptions.BILINEAR);
	    TiledTextureRegion region =
	            TextureRegionFactory.createTiledFromAsset(texture, activity, "items/box_metal.png", 0, 0, 1, 1);
	    activity.getEngine().getTextureManager().loadTexture(texture);
	    
	    return region;
	}

    public MetalBox(Level level, final HudItemSprite hudItem, float x, float y, float pWidth, float pHeight, TiledTextureRegion pTextureRegion)
    {
            // pWidth and pHeight are not passed on, so the size is always 76 by 76.
            super(ItemType.metalBox, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 76, 76, pTextureRegion);
    }
    
	@Override
	public Body createBody(PhysicsWorld physicsWorld)
	{
        // Restitution 0.1, friction 0.3.
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.1f, 0.3f);
        Body body = BodyFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);
        // The sprite's flags are set before the connector is registered, and updateBodyTransform
        // runs last; this is the same order every item in these files uses.
        this.setUpdatePhysics(false);
        this.locked = true;
        // The sprite takes the body's position and rotation but none of its velocities.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true, false, false));
		this.updateBodyTransform(body);
		return body;
	}
	
	@Override
	public BodySettings createDefaultState()
	{
		BodySettings settings = new BodySettings();
		// All other fields keep their BodySettings defaults.
		settings.fixedPosition = true;
		return settings;
	}
}
