/*
 * Draws a rope as one tiled sprite, stretched and rotated from a start anchor to an end point,
 * with an optional translucent highlight overlay. connect or stretchTo lays the sprite out and
 * then calls show, which queues a ShowRopeTask on the update thread. hide takes the sprite off
 * directly and sets removed, so a show that is still queued does nothing. The shown, removed and
 * highlight fields are shared with ShowRopeTask and HideRopeTask. The center getters, which hit
 * testing and highlight placement rely on, use the start anchor plus either the end anchor or the
 * last stretched-to point.
 */
package com.dordezo.manicmechanics.items2;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.sprites.Collision;
import com.dordezo.manicmechanics.sprites.ItemType;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class RopeRenderer
{
	private TiledTextureRegion region;
	TiledSprite sprite;

	public boolean shown = false;
	public boolean hidden = false;
	public boolean removed = false;

	Level level;

	public RopeAnchor startPoint = null;
	public RopeAnchor endPoint = null;

	private float endX;
	private float endY;

	public boolean highlighted = false;
	public TiledSprite highlight = null;
	public ILayer highlightLayer = null;

	public RopeRenderer(Level level)
	{
		this.level = level;
		this.region = level.assetLoader.createItemRegion(ItemType.ropeLine, true);
		this.sprite = new TiledSprite(0, 0, this.region);
		// Pivoting and scaling about the bottom middle keeps the rope's base on the start anchor
		// while scaleY and rotation change.
		this.sprite.setRotationCenter(this.sprite.getWidthScaled() / 2, this.sprite.getHeightScaled());
		this.sprite.setScaleCenter(this.sprite.getWidthScaled() / 2, this.sprite.getHeightScaled());
	}

	public final void show()
	{
		this.level.runOnUpdateThread(new ShowRopeTask(this));
	}

	public final void hide()
	{
		// Takes the sprite off only when it was added; removed is set either way, so a pending
		// ShowRopeTask will not add it back.
		if (this.shown)
		{
			this.level.getEngine().getScene().getLayer(2).removeEntity(this.sprite);
			this.shown = false;
		}
		this.removed = true;
	}

	public final void connect(RopeAnchor start, RopeAnchor end)
	{
		// Does nothing unless both anchors have an owner; the end point is first converted to
		// scene coordinates when its owner uses world coordinates.
		if ((start.owner != null) && (end.owner != null))
		{
			Vector2 vector2 = new Vector2(end.anchorX, end.anchorY);

			if (end.owner.worldCoordinates)
			{
				vector2 = level.camera.toScenePoint(vector2);
			}

			stretchTo(start, vector2.x, vector2.y);
		}
	}

	public final void stretchTo(RopeAnchor start, float x2, float y2)
	{
		if (start.owner != null)
		{
			this.endX = x2;
			this.endY = y2;

			Vector2 vector2 = new Vector2(start.anchorX, start.anchorY);

			if (start.owner.worldCoordinates)
			{
				vector2 = level.camera.toScenePoint(vector2);
			}

			// Example: a start at (0, 0) and an end at (30, 40) give a length of 50, so scaleY
			// becomes 50 divided by the sprite height, and the region height becomes 50.
			final float length = (float) Math.sqrt(Math.pow(x2 - vector2.x, 2) + Math.pow(y2 - vector2.y, 2));
			final float rot = GeometryUtils.angleBetween(vector2.x, vector2.y, x2, y2);

			sprite.setScaleY(length / sprite.getHeight());
			region.setHeight((int) length);

			// Subtracting the rotation center places the pivot exactly on the start point.
			sprite.setPosition(vector2.x - sprite.getRotationCenterX(), vector2.y - sprite.getRotationCenterY());
			sprite.setRotation(rot);

			// Several stretches before the queued task runs may each queue a show; ShowRopeTask
			// checks shown, so the sprite is still added only once.
			if (!shown)
			{
				show();
			}
		}
	}

	public final float getCenterX()
	{
		float p1 = this.startPoint.anchorX;
		// With no end anchor, the last stretchTo target is used. Example: a start x of 10 and an
		// end x of 30 give a center x of 20.
		float p2 = (this.endPoint != null ? this.endPoint.anchorX : this.endX);

		return (p1 + p2) / 2;
	}

	public final float getCenterY()
	{
		float p1 = this.startPoint.anchorY;
		float p2 = (this.endPoint != null ? this.endPoint.anchorY : this.endY);

		return (p1 + p2) / 2;
	}

	public final boolean hitTest(float pX, float pY)
	{
		final float oldScale = this.sprite.getScaleX();

		// Temporarily widen the rope so it is easier to hit
		this.sprite.setScaleX(7);

		// Shifts the query point by the offset between the rope's midpoint and the sprite's pivot
		// before testing it against the sprite.
		final float tX = this.sprite.getX() + this.sprite.getRotationCenterX() + pX - this.getCenterX();
		final float tY = this.sprite.getY() + this.sprite.getRotationCenterY() + pY - this.getCenterY();

		final boolean hit = Collision.shapeContainsPoint(this.sprite, tX, tY);

		// Restoring the scale keeps the temporary widening from affecting how the rope is drawn.
		this.sprite.setScaleX(oldScale);

		return hit;
	}

	public final void showHighlight()
	{
		// The overlay is 3.6 times the rope's scaled width and 1.3 times its scaled height,
		// centered on the rope midpoint.
		final float pSx = sprite.getWidthScaled() * 1.8f * 2;
		final float pSy = sprite.getHeightScaled() * 1.3f;

		final float pX = this.getCenterX() - pSx / 2;
		final float pY = this.getCenterY() - pSy / 2;

		this.highlight = new TiledSprite(pX, pY, pSx, pSy, level.assetLoader.getItemSelectedOverlay());
		this.highlight.setAlpha(0.4f);
		this.highlight.setRotation(this.sprite.getRotation());

		this.highlightLayer = level.getEngine().getScene().getLayer(2);
		this.highlightLayer.addEntity(this.highlight);
		this.highlighted = true;
	}

	public final void hideHighlight()
	{
		// Removal is queued on the update thread, whereas showHighlight adds the overlay
		// immediately.
		this.level.runOnUpdateThread(new HideRopeTask(this));
	}
}
