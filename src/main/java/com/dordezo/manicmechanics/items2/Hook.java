/*
 * Builds a small static hook on scene layer 1 that offers one rope anchor slightly right of and
 * below its center. Moving the sprite through setPosition or setCenter marks the anchor stale, and
 * getSubItems or getPort recompute it before returning it. Removing or stopping the hook removes
 * any attached rope, and a reset unmarks the rope unless the hook is marked.
 */
package com.dordezo.manicmechanics.items2;

import com.badlogic.gdx.math.Vector2;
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

public final class Hook extends ItemSprite {
	
	/**
	 * Computed once at class load and shared by every hook.
	 */
	private static float density = GeometryUtils.boxDensity(5, 26, 45, 10);
	
	/**
	 * Starts true so that the first anchor request computes a position. Moves set it, and
	 * updateRopeAnchor clears it.
	 */
	private boolean ropeDirty = true;
	private final RopeAnchor ropeAnchor = new RopeAnchor(this, 0, true);
	
	public static TiledTextureRegion loadRegion(BaseGameActivity activity)
	{
	    final Texture texture = new Texture(32, 64, TextureOptions.BILINEAR);
	    TiledTextureRegion region =
	            TextureRegionFactory.createTiledFromAsset(texture, activity, "items/hook.png", 0, 0, 1, 1);
	    activity.getEngine().getTextureManager().loadTexture(texture);
	    
	    return region;
	}

    public Hook(Level level, final HudItemSprite hudItem, float x, float y, float pWidth, float pHeight, TiledTextureRegion pTextureRegion)
    {
            // pWidth and pHeight are ignored, so the hook is always 27 by 45, inside a 32-by-64
            // texture.
            super(ItemType.hook, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 27, 45, pTextureRegion);
    }
    
	@Override
	public Body createBody(PhysicsWorld physicsWorld)
	{
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.1f, 0.1f);
        // A static body, so the simulation does not move the hook; every other item in these files
        // is dynamic.
        Body body = BodyFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fixtureDef);
        this.setUpdatePhysics(false);
        this.locked = true;
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true, false, false));
		this.updateBodyTransform(body);
		return body;
	}
	
	@Override
	public BodySettings createDefaultState()
	{
		// No fields are set, so unlike the other items here, fixedPosition keeps its default.
		BodySettings settings = new BodySettings();
		return settings;
	}
	
	@Override
	public boolean isConnected()
	{
		// Returns true whether or not a rope is attached.
		return true;
	}
	
	@Override
	public List getSubItems()
	{
		List<RopeAnchor> anchors = new ArrayList<RopeAnchor>();
		// The anchor is brought up to date before it is put in the new list.
		this.updateRopeAnchor();
		anchors.add(ropeAnchor);
		return anchors;
	}
	
	@Override
	public RopeAnchor getPort(int id)
	{
		RopeAnchor anchor = null;
		// Any id other than 0, the anchor's index, yields null.
		if (id == ropeAnchor.index)
		{
			this.updateRopeAnchor();
			anchor = ropeAnchor;
		}
		return anchor;
	}
	
	@Override
	public void setPosition(float pX, float pY)
	{
		super.setPosition(pX, pY);
		// Marks the anchor stale so that its next request recomputes the position.
		this.ropeDirty = true;
	}
	
	@Override
	public void setCenter(float pX, float pY)
	{
		super.setCenter(pX, pY);
		this.ropeDirty = true;
	}
	
	private void updateRopeAnchor()
	{
		if (this.ropeDirty)
		{
			// Cleared first, so repeated requests reuse the stored position until the hook moves
			// again.
			this.ropeDirty = false;
			// Anchor offset relative to the sprite's center, then rotated and scaled with the sprite.
			Vector2 point = new Vector2(mWidth * 0.5f * 0.14814815f, mHeight * 0.5f * 0.4888889f);
			// For the 27-by-45 size the offset is (2, 11) from the center, before rotation and
			// scale are applied.
			point.x += this.mX + this.mRotationCenterX;
			point.y += this.mY + this.mRotationCenterY;
			float[] newpoints = new float[] {point.x, point.y};
			GeometryUtils.transformAroundCenter(newpoints, this.getRotation(), this.mX + this.mRotationCenterX, this.mY + this.mRotationCenterY, this.mScaleX, this.mScaleY, this.mX + this.mScaleCenterX, this.mY + this.mScaleCenterY);
			
			ropeAnchor.anchorX = newpoints[0];
			ropeAnchor.anchorY = newpoints[1];
		}
	}
	
	@Override
	public void onRemoved()
	{
		if (this.ropeAnchor.isAttached() && this.ropeAnchor.rope != null)
		{
			// The rope is removed from its own layer, and only when the anchor reports it attached
			// and holds it.
			this.level.levelManager.removeFromLayer(this.ropeAnchor.rope, this.ropeAnchor.rope.layer);
		}
	}
	
	@Override
	public void onStop()
	{
		// Stopping clears the rope the same way removal does.
		this.onRemoved();
	}
	
	@Override
	public void onReset()
	{
		// Clears the rope's mark only when the hook itself is not marked.
		if (!this.marked && this.ropeAnchor.rope != null)
			this.ropeAnchor.rope.marked = false;
	}
}
