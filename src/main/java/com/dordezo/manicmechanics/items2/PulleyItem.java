/*
 * A fixed pulley with a single rope attachment point. createBody builds a static box body and
 * locks the item, so it stays where it was placed during simulation. Moving or recentering the
 * sprite only marks the anchor dirty. getSubItems and getPort recompute the anchor's world
 * position on demand before handing it out. Removing or stopping the pulley takes any attached
 * rope off the level, and reset passes an unmarked state on to that rope.
 */
package com.dordezo.manicmechanics.items2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.radialmenu.BodySettings;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Pulley block.
 */
public final class PulleyItem extends ItemSprite {
	private static float density = GeometryUtils.boxDensity(5.0f, 26.0f, 47.0f, 10.0f);
	private boolean anchorDirty = true;
	/**
	 * The pulley's only attachment point, port index 0; its coordinates are stale until
	 * updateAnchor runs.
	 */
	private RopeAnchor anchor = new RopeAnchor(this, 0, false); 

	public PulleyItem(Level level, HudItemSprite hudSprite, float x, float y, float width, float height, TiledTextureRegion r) {
		// Every pulley is 28 by 49 (7 * 4 by 2 * 24.5) and goes on layer 3.
		super(ItemType.pulley, level, hudSprite, level.getEngine().getScene().getLayer(3), x, y, 7 * 4.0f, 2 * 24.5f, r);
	}
	
	public static TiledTextureRegion loadRegion(BaseGameActivity activity) {
		Texture texture = new Texture(32, 64, TextureOptions.BILINEAR);
		TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "items/pulley.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		return region;
	}

	@Override
	public Body createBody(PhysicsWorld world) {
		FixtureDef f = PhysicsFactory.createFixtureDef(density, 0.1f, 0.1f);
		Body b = BodyFactory.createBoxBody(world, this, BodyType.StaticBody, f);
		// Physics updates are off and the item is locked. The connector copies only position and
		// rotation from the body. updateBodyTransform then places the body at the sprite's current
		// pose.
		setUpdatePhysics(false);
		locked = true;
		world.registerPhysicsConnector(new PhysicsConnector(this, b, true, true, false, false));
		updateBodyTransform(b);
		
		return b;
	}

	@Override
	public BodySettings createDefaultState() {
		BodySettings settings = new BodySettings();
		return settings;
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public List getSubItems() {
		List l = new ArrayList();
		updateAnchor();
		l.add(anchor);		
		return l;
	}

	@Override
	public RopeAnchor getPort(int port) {
		RopeAnchor a = null;
		// Any port other than the anchor's index yields null.
		if (port == anchor.index) {
			updateAnchor();
			a = anchor;
		}
		return a;
	}

	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);
		// Only flags the anchor; its position is recomputed on the next getSubItems or getPort
		// call.
		anchorDirty = true;
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		anchorDirty = true;
	}
	
	private void updateAnchor() {
		if (anchorDirty) {
			anchorDirty = false;
			// The offset from the center is 0 across and -12/49 of the half height; with the
			// 49-unit height that is 24.5 * -12/49 = -6.
			Vector2 v = new Vector2(mWidth * 0.5f * 0, mHeight * 0.5f * -(12.0f/49));
			v.x += mX + mRotationCenterX;
			v.y += mY + mRotationCenterY;
			// transform
			float[] data = {v.x, v.y};
			// Applies the sprite's rotation and scale, so the anchor follows a turned or resized
			// pulley.
			GeometryUtils.transformAroundCenter(data, getRotation(), mX + mRotationCenterX, mY + mRotationCenterY, mScaleX, mScaleY, mX + mScaleCenterX, mY + mScaleCenterY);
			anchor.anchorX = data[0];
			anchor.anchorY = data[1];
		}
	}

	@Override
	public void onRemoved() {
		// A rope still attached to this pulley is removed from the level when the pulley is
		// removed or stopped.
		if (anchor.isAttached()) {
			if (anchor.rope != null) {
				level.levelManager.removeFromLayer(anchor.rope, anchor.rope.layer);
			}
		}
	}

	@Override
	public void onStop() {
		onRemoved();
	}

	@Override
	public void onReset() {
		// An unmarked pulley clears the mark on its rope, the counterpart of RopeItem.onReset,
		// which marks every item its rope is attached to.
		if (!marked) {
			if (anchor.rope != null) {
				anchor.rope.marked = false;				
			}
		}
	}
}
