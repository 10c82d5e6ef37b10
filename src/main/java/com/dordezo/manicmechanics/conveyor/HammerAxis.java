/*
 * Defines the pivot the hammer is jointed to: a 28 by 28 item with a static circle body, which
 * gives the hammer's revolute joint a fixed anchor. Once createBody runs, the item is locked and a
 * physics connector drives its sprite from the body.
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
 * Static axis that the hammer handle is jointed to.
 * 
 */
public final class HammerAxis extends ItemSprite {

	/**
	 * Loads the axis image as a one-tile region from a 32 by 32 texture and registers that texture
	 * with the engine.
	 */
	public static TiledTextureRegion loadAxisTexture(BaseGameActivity ac) {
		TiledTextureRegion ret;
		{
			Texture texture = new Texture(32, 32, TextureOptions.BILINEAR);
			ret = TextureRegionFactory.createTiledFromAsset(texture, ac, "items/axis.png", 0, 0, 1, 1);
			ac.getEngine().getTextureManager().loadTexture(texture);
		}
		return ret;
	}

	private static float axisDensity = GeometryUtils.
		boxDensity(3.000f, 28, 28f, 28f);

	public HammerAxis(Level level, HudItemSprite hudItem, float x, float y, float w, float h, TiledTextureRegion tex) 
	{
		// Size is fixed at 28 by 28, the same as the hammer's decorative axis sprite; w and h are
		// not used.
		super(ItemType.hammerAxis, level, hudItem, 
			level.getEngine().getScene().getLayer(1), 
			x, y, 28, 28, tex);
	}

	@Override
	public Body createBody(PhysicsWorld ph) {
		FixtureDef fd = PhysicsFactory.createFixtureDef(axisDensity, 0.1f, 0.1f);
		// A static body does not move under forces, which is what keeps the hammer's joint
		// anchored.
		Body body = PhysicsFactory.createCircleBody(ph, this, BodyType.StaticBody, fd);
		setUpdatePhysics(false);
		locked = true;
		PhysicsConnector pc = new PhysicsConnector(this, body, true, true, false, false);
		ph.registerPhysicsConnector(pc);
		updateBodyTransform(body);
		return body;
	}
	@Override
	public BodySettings createDefaultState() {
		// No rotation options are set, so the axis keeps the BodySettings defaults.
		BodySettings b = new BodySettings();
		return b;
	}
}
