/*
 * Draws a straight rope between two points with one sprite: the constructor loads a repeating
 * texture and pivots the sprite at its bottom middle, and stretchBetween sets length, position and
 * angle, queuing the sprite onto the bottom layer the first time.
 */
package com.dordezo.manicmechanics.menus.widgets;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.engine.GeometryUtils;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class RopeLine {

	private TiledTextureRegion ropeRegion;
	public TiledSprite sprite;
	public BaseGameActivity activity;
	
	public boolean added = false; 
	public boolean enabled = false;
	public boolean highlighted = false;
	
	public RopeLine (final BaseGameActivity activity){
		this.activity = activity;
		
		// A repeating texture lets the region grow taller than the image, so the image tiles along
		// the rope.
		final Texture texture = new Texture(8,32,TextureOptions.REPEATING_BILINEAR);
		final TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, activity, "items/rope_line.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		this.ropeRegion = region;
		this.sprite = new TiledSprite(0f, 0f, ropeRegion);
		// Rotation and scale pivot at the bottom middle, so the sprite turns and stretches about
		// the end placed on pointA.
		this.sprite.setRotationCenter(sprite.getWidthScaled() / 2, sprite.getHeightScaled());
		this.sprite.setScaleCenter(sprite.getWidthScaled() / 2, sprite.getHeightScaled());
	}
	
	public final void stretchBetween(final Vector2 pointA, final Vector2 pointB){
		
		final Vector2 vectorB = new Vector2 (pointB.x, pointB.y);
		
		final float dx = vectorB.x - pointA.x;
		float dy = vectorB.y - pointA.y;
		// Euclidean distance: from (0,0) to (3,4) gives 5.
		final float length = (float)Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		final float angle = GeometryUtils.angleBetween(pointA.x, pointA.y, vectorB.x, vectorB.y);
		
		//update line
		this.sprite.setScaleY(length / this.sprite.getHeight());
		this.ropeRegion.setHeight((int) length);
		
		
		// Subtracting the pivot places the bottom middle exactly on pointA.
		this.sprite.setPosition(pointA.x - this.sprite.getRotationCenterX(), pointA.y - this.sprite.getRotationCenterY());
		this.sprite.setRotation(angle);

		// Calls made before the runnable runs may queue it again; the runnable rechecks added.
		if(this.added == false){
			this.activity.runOnUpdateThread(new AddRopeToSceneRunnable(this));		
		}
	}
}
