/*
 * A dynamic, trapezoid-shaped physics item that carries a single rope anchor. The anchor's
 * position is computed lazily: setPosition and setCenter mark it dirty, and getSubItems or getPort
 * recompute it from the sprite's position, rotation and scale before handing it out. Removing or
 * stopping the weight removes any rope attached to that anchor. Resetting an unmarked weight
 * clears the rope's marked flag.
 */
package com.dordezo.manicmechanics.items2;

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

public final class WeightItem extends ItemSprite
{
	/**
	 * Shared by every weight's fixture and computed once when the class loads.
	 */
	private static float density = GeometryUtils.boxDensity(10, 43, 34, 20);

	private RopeAnchor ropeAnchor;

	/**
	 * Starts true so that the first anchor request computes a position.
	 */
	private boolean anchorDirty = true;

	public WeightItem(Level level, HudItemSprite hudSprite, float x, float y, float width, float height, TiledTextureRegion region)
	{
		// The size passed on is fixed at 54 by 45, and the sprite goes on scene layer 1.
		super(ItemType.weight, level, hudSprite, level.getEngine().getScene().getLayer(1), x, y, 54, 45, region);

		// Index 0 is the only port number that getPort answers.
		this.ropeAnchor = new RopeAnchor(this, 0, true);
	}

	public static TiledTextureRegion createRegion(BaseGameActivity activity)
	{
		final Texture texture = new Texture(64, 64, TextureOptions.BILINEAR);
		// Takes one tile from the asset at the texture origin; the texture is loaded into the
		// engine's manager before the region is returned.
		final TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "items/weight.png", 0, 0, 1, 1);

		activity.getEngine().getTextureManager().loadTexture(texture);

		return region;
	}

	// /////////////////////////////////
	// PHYSICS
	// /////////////////////////////////

	@Override
	public final Body createBody(PhysicsWorld world)
	{
		final FixtureDef def = PhysicsFactory.createFixtureDef(density, .03f, .2f);
		final Body body = BodyFactory.createTrapezoidBody(world, this, BodyType.DynamicBody, def);

		this.setUpdatePhysics(false);
		this.locked = true;
		world.registerPhysicsConnector(new PhysicsConnector(this, body, true, true, false, false));
		updateBodyTransform(body);

		return body;
	}

	@Override
	public final BodySettings createDefaultState()
	{
		BodySettings optionsState = new BodySettings();

		optionsState.enabled = true;

		return optionsState;
	}

	@Override
	protected final Vector2[] getLocalVertices()
	{
		return BodyFactory.trapezoidVertices(this.mWidth, this.mHeight);
	}

	// /////////////////////////////////
	// Rope anchor
	// /////////////////////////////////

	@Override
	public final boolean isConnected()
	{
		return true;
	}

	@Override
	public final List getSubItems()
	{
		// Builds a fresh list on each call, holding only the refreshed anchor.
		List list = new ArrayList();
		updateRopeAnchor();
		list.add(this.ropeAnchor);
		return list;
	}

	@Override
	public final RopeAnchor getPort(int i)
	{
		// Any index other than the anchor's yields null.
		RopeAnchor port = null;

		if (i == this.ropeAnchor.index)
		{
			updateRopeAnchor();
			port = this.ropeAnchor;
		}

		return port;
	}

	@Override
	public final void setPosition(float pX, float pY)
	{
		super.setPosition(pX, pY);
		// Only marks the anchor stale; its new position is computed on the next getSubItems or
		// getPort call.
		this.anchorDirty = true;
	}

	@Override
	public final void setCenter(float pX, float pY)
	{
		super.setCenter(pX, pY);
		this.anchorDirty = true;
	}

	private void updateRopeAnchor()
	{
		if (this.anchorDirty)
		{
			// Clearing the flag first lets later requests reuse the stored anchor until the weight
			// moves again.
			this.anchorDirty = false;
			float wMod = 1;
			float hMod = 0.6603774f;
			// The horizontal offset is always zero. Vertically, with a height of 45, the offset is
			// 45 × 0.5 × -0.6603774, about -14.86 from the rotation center.
			final Vector2 vector = new Vector2(this.mWidth * 0.5f * 0 * wMod, this.mHeight * 0.5f * -hMod);
			vector.x += this.mX + this.mRotationCenterX;
			vector.y += this.mY + this.mRotationCenterY;
			final float[] coords = new float[] { vector.x, vector.y };
			// Rotates and scales the point about the weight's rotation and scale centers in scene
			// coordinates, so the anchor turns with the weight.
			GeometryUtils.transformAroundCenter(coords, this.getRotation(), this.mX + this.mRotationCenterX, this.mY + this.mRotationCenterY, this.mScaleX, this.mScaleY, this.mX + this.mScaleCenterX, this.mY + this.mScaleCenterY);
			this.ropeAnchor.anchorX = coords[0];
			this.ropeAnchor.anchorY = coords[1];
		}
	}

	// /////////////////////////////////
	// States
	// /////////////////////////////////

	@Override
	public final void onRemoved()
	{
		// Removes an attached rope along with the weight.
		if (this.ropeAnchor.isAttached() && this.ropeAnchor.rope != null)
		{
			// The rope is removed from its own layer through the level manager.
			this.level.levelManager.removeFromLayer(this.ropeAnchor.rope, this.ropeAnchor.rope.layer);
		}
	}

	@Override
	public final void onStop()
	{
		// Stopping removes the attached rope exactly as removal does.
		this.onRemoved();
	}

	@Override
	public final void onReset()
	{
		// Only an unmarked weight clears its rope's marked flag; a marked weight leaves the flag
		// as it is.
		if (!marked && this.ropeAnchor.rope != null)
		{
			this.ropeAnchor.rope.marked = false;
		}
	}
}
