/*
 * Draws an arrow made of a stretchable line sprite and a head sprite on scene layer 4, aimed at
 * items or positions. pointAtBody and pointAtPosition place only the head, while stretchTo and
 * stretchBetweenBodies size and rotate the line from a body's edge to a target. The public active
 * flag records that sprites were added and stops them being added twice; hide removes both sprites
 * and clears it, and scheduleHide defers that removal to the level's update thread.
 */
package com.dordezo.manicmechanics.sprites;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.item.ItemSprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class Tether {

	public boolean active = false;
	private boolean attached = false;
	private Level level;
	private Sprite lineSprite, headSprite;
	private TextureRegion lineRegion;

	public Tether(Level level) {
		this.level = level;
		lineRegion = level.assetLoader.getGoalArrowBody();
		lineSprite = new Sprite(0,0, lineRegion);
		// The line pivots and scales about its bottom-middle point, so placing that point at a
		// start and rotating swings the line from there; the head pivots about its center.
		lineSprite.setRotationCenter(lineSprite.getWidthScaled() / 2f, lineSprite.getHeightScaled());
		lineSprite.setScaleCenter(lineSprite.getWidthScaled() / 2f, lineSprite.getHeightScaled());
		TiledTextureRegion headRegion = level.assetLoader.getGoalArrowHead();
		headSprite = new Sprite(0,0, headRegion);
		headSprite.setRotationCenter(headSprite.getWidthScaled() / 2f, headSprite.getHeightScaled() / 2f);
		headSprite.setScaleCenter(headSprite.getWidthScaled() / 2f, headSprite.getHeightScaled() / 2f);
	}

	/**
	 * Adds only the head sprite; the line sprite is added by stretchTo.
	 */
	private void attach() {
		if (!this.active) {
			level.getEngine().getScene().getLayer(4).addEntity(headSprite);
			active = true;
		}
	}

	/**
	 * Runs hide through level.runOnUpdateThread instead of on the calling thread.
	 */
	public final void scheduleHide() {
		level.runOnUpdateThread(new HideTask(this));
	}

	public final void hide() {
		if (active) {
			level.getEngine().getScene().getLayer(4).removeEntity(lineSprite);
			level.getEngine().getScene().getLayer(4).removeEntity(headSprite);
			active = false;
		}
	}

	public final void pointAtBody(ItemSprite body) {
		// Aims at the body's top edge, converted to scene space when the body is held in HUD
		// coordinates (worldCoordinates, while dragged).
		Vector2 v = new Vector2(body.getX() + body.getRotationCenterX(), body.getY());
		if (body.worldCoordinates) {
			v = level.camera.toScenePoint(v);
		}
		// Shifts the head by minus three quarters of its height in y, 24 for a head 32 high, and
		// the 180-degree rotation flips it.
		v.set(v.x, v.y-(headSprite.getHeightScaled()/4f)*3.0f);
		placeShape(headSprite, v.x, v.y);
		headSprite.setRotation(180.0f);

		if (!active) {
			attach();
		}
	}

	public final void pointAtPosition(float pX, float pY) {
		// The head's center goes half a head height toward negative y from the point, so the
		// head's edge meets (pX, pY).
		Vector2 v = new Vector2(pX, pY-headSprite.getHeightScaled()/2f);
		placeShape(headSprite, v.x, v.y);
		headSprite.setRotation(180.0f);

		if (!active) {
			attach();
		}
	}

	public final void stretchTo(ItemSprite body, float pX, float pY) {
		if (body != null) {
			// calculate angle
			Vector2 lineStart = new Vector2(body.getX() + (body.getRotationCenterX()), body.getY() + (body.getRotationCenterY()));
			if (body.worldCoordinates) {
				lineStart = level.camera.toScenePoint(lineStart);
			}

			float x0 = lineStart.x;
			float y0 = lineStart.y;

			// Scene-space distance from the body center to the target; zero when they coincide,
			// which makes t2 infinite.
			float distance = (float) Math.sqrt(Math.pow(pX-x0,2) + Math.pow(pY-y0,2));
			float angle = GeometryUtils.angleBetween(x0,y0,pX,pY);

			float minDimension = Math.min(body.getWidthScaled(), body.getHeightScaled());
			// Radius is half the body's smaller scaled side, divided by the camera zoom while the
			// body is in HUD coordinates so it is in scene units.
			float r =  ((minDimension/2f) / (body.worldCoordinates ? level.camera.getZoomFactor() : 1f));
			// t2 is the fraction of the way to the target where the line starts: center (0,0),
			// target (100,0) and r = 20 give t2 = 0.2 and a start at (20,0).
			float t2 = r/distance;

			// With a head 16 high, that example gives 100 - 20 - 8 = 72.
			float lineLength = distance - r - (headSprite.getHeightScaled() / 2f); // subtract half of the head height
			float lineStartX = ((1f-t2) * x0 + (t2) * pX);
			float lineStartY = ((1f-t2) * y0 + (t2) * pY);

			// apply calculations to line
			lineSprite.setScaleY(lineLength / lineSprite.getHeight());
			// The region height follows the length too, truncated to an int, so 72.6 becomes 72.
			lineRegion.setHeight((int)lineLength);

			placeShape(lineSprite, lineStartX, lineStartY);
			placeShape(headSprite, pX, pY);

			lineSprite.setRotation(angle);
			headSprite.setRotation(angle);
			// Sprites are added only while inactive; if pointAtBody or pointAtPosition already
			// activated the tether with the head alone, the line sprite is not added here.
			if (!active && !active) {
				level.getEngine().getScene().getLayer(4).addEntity(lineSprite);
				level.getEngine().getScene().getLayer(4).addEntity(headSprite);
				active = true;
			}
		}
	}

	/**
	 * Finds the point on bodyB's edge facing bodyA, then stretches from bodyA to it, so the head
	 * lands on bodyB's edge.
	 */
	public final void stretchBetweenBodies(ItemSprite bodyA, ItemSprite bodyB) {
		if (bodyA != null) {
			// stretch from bodyA to the edge of bodyB
			Vector2 lineStart = new Vector2(bodyB.getX() + (bodyB.getRotationCenterX()), bodyB.getY() + (bodyB.getRotationCenterY()));
			if (bodyB.worldCoordinates) {
				lineStart = level.camera.toScenePoint(lineStart);
			}

			Vector2 lineEnd = new Vector2(bodyA.getX() + (bodyA.getRotationCenterX()), bodyA.getY() + (bodyA.getRotationCenterY()));
			if (bodyA.worldCoordinates) {
				lineEnd = level.camera.toScenePoint(lineEnd);
			}

			float x2 = lineEnd.x;
			float y2 = lineEnd.y;

			float x0 = lineStart.x;
			float y0 = lineStart.y;

			float distance = (float) Math.sqrt(Math.pow(x0-x2,2) + Math.pow(y0-y2,2));

			float minDimension = Math.min(bodyB.getWidthScaled(), bodyB.getHeightScaled());
			// This r is already divided by distance, making it the fraction t2: bodyB at (0,0),
			// bodyA at (100,0) and a smaller side of 40 give 20/100 = 0.2 and an end at (20,0).
			float r =  ((minDimension/2f) / (bodyB.worldCoordinates ? level.camera.getZoomFactor() : 1f)) / distance;
			float t2 = r;

			float lineEndX = ((1f-t2) * x0 + (t2) * x2);
			float lineEndY = ((1f-t2) * y0 + (t2) * y2);

			stretchTo(bodyA, lineEndX, lineEndY);
		}
	}

	/**
	 * Positions the shape so its rotation center lands on (x, y): a 32x32 head with center (16,16)
	 * placed at (100,50) gets position (84,34).
	 */
	private static void placeShape(Shape shape, float x, float y) {
		shape.setPosition(x - shape.getRotationCenterX(), y - shape.getRotationCenterY());
	}
}
