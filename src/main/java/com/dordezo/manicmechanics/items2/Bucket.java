/*
 * Builds a bowl-shaped dynamic bucket with one rope anchor near its top, on scene layer 2. Moving
 * the sprite through setPosition or setCenter marks the anchor stale. getSubItems and getPort then
 * recompute its scene position before handing it out. Hit tests come in two kinds: contains uses a
 * box over the lower part of the sprite, and containsInteractive uses a ramp outline plus a round
 * zone around the handle. Removing or stopping the bucket also removes any attached rope.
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
import com.dordezo.manicmechanics.sprites.LineCollisions;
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

public final class Bucket extends ItemSprite {

	/**
	 * Computed once at class load and shared by all buckets.
	 */
	private static float density = GeometryUtils.boxDensity(1.3f, 62, 57, 4);

	/**
	 * Starts true so that the first anchor query computes a position. setPosition and setCenter
	 * set it, and updateRopeAnchor clears it.
	 */
	private boolean ropeDirty = true;
	/**
	 * This single anchor, with index 0, is the only port the bucket answers to.
	 */
	private final RopeAnchor ropeAnchor = new RopeAnchor(this, 0, true);
	
	public static TiledTextureRegion loadRegion(BaseGameActivity activity)
	{
	    final Texture texture = new Texture(128, 128, TextureOptions.BILINEAR);
	    TiledTextureRegion region =
	            TextureRegionFactory.createTiledFromAsset(texture, activity, "items/bucket.png", 0, 0, 1, 1);
	    activity.getEngine().getTextureManager().loadTexture(texture);
	    
	    return region;
	}

    public Bucket(Level level, final HudItemSprite hudItem, float x, float y, float pWidth, float pHeight, TiledTextureRegion pTextureRegion)
    {
            // Size is fixed at 74 by 96, and the bucket goes on layer 2 while the other items here
            // use layer 1.
            super(ItemType.bucket, level, hudItem, level.getEngine().getScene().getLayer(2), x, y, 74, 96, pTextureRegion);
    }
    
	@Override
	public Body createBody(PhysicsWorld physicsWorld)
	{
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(density, 0.1f, 0.35f);
        // Uses the bowl body builder instead of the box builder, with restitution 0.1 and friction
        // 0.35.
        Body body = BodyFactory.createBowlBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);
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
		settings.fixedPosition = true;
		return settings;
	}
	
	@Override
	protected Vector2[] getLocalVertices()
	{
		return BodyFactory.bowlVertices(mWidth, mHeight);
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
		// Builds a new list on each call, holding the one anchor after its position is brought up
		// to date.
		this.updateRopeAnchor();
		anchors.add(ropeAnchor);
		return anchors;
	}
	
	@Override
	public RopeAnchor getPort(int id)
	{
		RopeAnchor anchor = null;
		// Any id other than the anchor's index, 0, yields null, and the anchor is refreshed only
		// on a match.
		if (id == ropeAnchor.index)
		{
			this.updateRopeAnchor();
			anchor = ropeAnchor;
		}
		return anchor;
	}
	
	@Override
	public boolean contains(float pX, float pY)
	{
		// Hit test against a box covering the lower part of the sprite only.
		Vector2[] vertices = BodyFactory.boxVertices(this.mWidth / 2f, this.mHeight * 0.609375f / 2f);
		// Shifts the box down by 0.1953125 of the height, which is 18.75 for height 96. The box
		// arguments are then 37 and 29.25. Since 29.25 plus 18.75 is 48, half the height, the
		// box's lower edge meets the sprite's if those arguments are half extents.
		for (int i = 0; i < vertices.length; i++)
		{
			vertices[i].add(0, this.mHeight * 0.1953125f);
		}
		
		for (int i = 0; i < vertices.length; i++) {
			// When offsetX and offsetY are both set, the box is placed and turned around that
			// point instead of around the sprite's rotation center in the scene.
			if (this.offsetX != null && this.offsetY != null)
				vertices[i].set(vertices[i].x + this.offsetX, vertices[i].y + this.offsetY);
			else
				vertices[i].set(vertices[i].x + this.mX + this.mRotationCenterX, vertices[i].y + this.mY + this.mRotationCenterY);
		}
		// Flattened into x,y pairs, the form that transformAroundCenter and checkContains take.
		float[] newpoints = new float[vertices.length * 2];
		for (int i = 0; i < vertices.length; i++) {
			newpoints[i * 2] = vertices[i].x;
			newpoints[(i * 2) + 1] = vertices[i].y;
		}
		if (this.offsetX != null && this.offsetY != null)
			GeometryUtils.transformAroundCenter(newpoints, this.getRotation(), this.offsetX, this.offsetY, this.mScaleX, this.mScaleY, this.offsetX, this.offsetY);
		else
			GeometryUtils.transformAroundCenter(newpoints, this.getRotation(), this.mX + this.mRotationCenterX, this.mY + this.mRotationCenterY, this.mScaleX, this.mScaleY, this.mX + this.mScaleCenterX, this.mY + this.mScaleCenterY);
		return LineCollisions.checkContains(newpoints, newpoints.length, pX, pY);
	}
	public boolean containsInteractive(float pX, float pY)
	{
		// Tests against the ramp outline rather than the lower box that contains uses, and also
		// accepts touches on the handle.
		float[] newpoints = this.transformVertices(BodyFactory.rampVertices(this.mWidth, this.mHeight));
		return LineCollisions.checkContains(newpoints, newpoints.length, pX, pY) || this.isNearPoint(pX, pY);
	}
	
	@Override
	public boolean isNearPoint(float pX, float pY)
	{
		float x1 = this.getX() + this.getRotationCenterX();
		// The handle center lies below the sprite top by 0.15625 of the rotation-center Y, where the
		// rope anchor sits. With a height of 96 and a center Y of 48, that is 7.5 pixels below.
		float y1 = this.getY() + this.getRotationCenterY() * 0.15625f;
		
		Vector2 handleCenter = new Vector2(x1, y1);
		// At 74 by 96 and scale 1, size is 37, so a touch must fall within 18.5 of the handle
		// center. Rotation is not applied to the handle position.
		float size = Math.min(this.getHeightScaled()/2f, this.getWidthScaled()/2f);
		
		Vector2 touch = new Vector2(pX, pY);
		return handleCenter.dst(touch) < size/2f;
	}
	
	@Override
	public void setPosition(float pX, float pY)
	{
		super.setPosition(pX, pY);
		// Marks the anchor stale so that the next getSubItems or getPort recomputes it.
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
			// Cleared before computing, so later calls reuse the stored position until the next
			// move.
			this.ropeDirty = false;
			// Anchor offset relative to the sprite's center, then rotated and scaled with the sprite.
			Vector2 point = new Vector2(mWidth * 0.5f * 0f, mHeight * 0.5f * -0.84375f);
			// For height 96 the offset is (0, -40.5), which is 7.5 below the top edge, the same
			// point isNearPoint uses for the handle.
			point.x += this.mX + this.mRotationCenterX;
			point.y += this.mY + this.mRotationCenterY;
			float[] newpoints = new float[] {point.x, point.y};
			// Rotation is applied about the rotation center and scaling about the scale center,
			// matching how contains transforms its box when no offsets are set.
			GeometryUtils.transformAroundCenter(newpoints, this.getRotation(), this.mX + this.mRotationCenterX, this.mY + this.mRotationCenterY, this.mScaleX, this.mScaleY, this.mX + this.mScaleCenterX, this.mY + this.mScaleCenterY);
			
			ropeAnchor.anchorX = newpoints[0];
			ropeAnchor.anchorY = newpoints[1];
		}
	}
	
	@Override
	public void onRemoved()
	{
		// Removes an attached rope along with the bucket.
		if (this.ropeAnchor.isAttached() && this.ropeAnchor.rope != null)
		{
			// The rope is removed from the layer stored on the rope itself.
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
		// Clears the rope's mark only when the bucket itself is not marked, and only if a rope is
		// held.
		if (!this.marked && this.ropeAnchor.rope != null)
			this.ropeAnchor.rope.marked = false;
	}
}
