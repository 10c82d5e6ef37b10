/*
 * Defines the 46 by 51 base the swing is hinged to, with a static box body that gives the swing's
 * joint a fixed anchor. After createBody the item is locked and a physics connector drives its
 * sprite from the body.
 */
package com.dordezo.manicmechanics.conveyor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.engine.GeometryUtils;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Static base that the swing is jointed to.
 *
 */
public final class SwingBase extends ItemSprite {
	/**
	 * Loads the base image as a one-tile region from a 64 by 64 texture and registers that texture
	 * with the engine's texture manager.
	 */
	public static TiledTextureRegion loadBaseTexture(BaseGameActivity ac) {
		TiledTextureRegion ret;
		{
			Texture texture = new Texture(64, 64, TextureOptions.BILINEAR);
			ret = TextureRegionFactory.createTiledFromAsset(texture, ac, "items/swing_lower.png", 0, 0, 1, 1);
			ac.getEngine().getTextureManager().loadTexture(texture);
		}
		return ret;
	}

	public SwingBase(Level level, HudItemSprite hudItem, float x, float y, float w, float h, TiledTextureRegion tex) 
	{
		// Size is fixed at 46 by 51, the same as the swing's decorative base sprite; w and h are
		// not used.
		super(ItemType.swingBase, level, hudItem, 
				level.getEngine().getScene().getLayer(1), 
				x, y, 46, 51, tex);
	}

	@Override
	public Body createBody(PhysicsWorld ph) {
		// Density comes from baseDensity, with elasticity 0.1 and friction 0.4, the same as the
		// swing plank.
		FixtureDef fd = PhysicsFactory.createFixtureDef(baseDensity, 0.1f, 0.4f);
		Body body = BodyFactory.createBoxBody(ph, this, BodyType.StaticBody, fd);
		setUpdatePhysics(false); // updated by physics
		locked = true;
		PhysicsConnector pc = new PhysicsConnector(this, body, true, true, false, false);
		ph.registerPhysicsConnector(pc);
		updateBodyTransform(body);
		return body;
	}

	@Override
	public BodySettings createDefaultState() {
		// Returns plain defaults, with no rotation options set.
		return new BodySettings();
	}

	/**
	 * Evaluated once, when the class loads.
	 */
	private static float baseDensity = GeometryUtils.
		boxDensity(3f, 46, 51, 51);
}
