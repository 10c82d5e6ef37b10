/*
 * Animates the camera between its current view and a whole-level view, using an invisible
 * rectangle as the moving handle. animateToFocus records the camera's current center and zoom in
 * the from fields and aims at the design center at minimum zoom. animateReturn swaps these, so the
 * camera goes back to the recorded view. Both start a parallel move-and-zoom modifier on this
 * rectangle. Each position change of the rectangle then pins the camera center to it.
 */
package com.dordezo.manicmechanics.camera;

import com.dordezo.manicmechanics.Level;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseCubicInOut;
import org.anddev.andengine.util.Callback;

public final class CameraFocusRectangle extends Rectangle
{
	final Level level;
	public Float fromX = null;
	public Float fromY = null;
	public Float fromZoom = null;
	private Float toX = null;
	private Float toY = null;
	private Float toZoom = null;
	
	public CameraFocusRectangle(Level level)
	{
		super(0,0,0,0);
		
		this.level = level;
	}
	
	public void animateToFocus(Callback callback)
	{
		fromX = new Float(level.camera.getCenterX());
		fromY = new Float(level.camera.getCenterY());
		fromZoom = new Float(level.camera.getZoomFactor());
		toX = new Float(Level.getDesignWidth()/2);
		toY = new Float(Level.getDesignHeight()/2);
		toZoom = new Float(level.camera.getMinZoom());
		
		startMoveAnimation(null);
	}
	
	public void animateReturn(Callback callback)
	{
		// Nothing happens until animateToFocus has recorded a starting view.
		if (fromX == null || fromY == null || fromZoom == null) return;
		
		toX = new Float(fromX);
		toY = new Float(fromY);
		toZoom = new Float(fromZoom);
		fromX = new Float(level.camera.getCenterX());
		fromY = new Float(level.camera.getCenterY());
		fromZoom = new Float(level.camera.getZoomFactor());
		
		startMoveAnimation(null);
	}
	
	private void startMoveAnimation(Callback callback)
	{
		// When the start and end zoom are equal, no animation starts, even if the center would
		// change.
		if (toZoom.equals(fromZoom)) return;
		
		// Duration grows with the zoom change, scaled by the zoom range, and is capped at 0.4 s;
		// with max 3 and min 0.3 the ratio is 10, so a change of 0.7 takes 0.7*3/10 = 0.21 s.
		float duration = Math.min(0.4f , Math.abs(fromZoom - toZoom) * 3 / (level.camera.getMaxZoom() / level.camera.getMinZoom())) ;
		
		this.clearShapeModifiers();
		
		this.addShapeModifier(
			new ParallelModifier(
				new MoveFinishedListener(this, callback),
				new MoveModifier(duration, fromX, toX, fromY, toY, EaseCubicInOut.getInstance()),			
				new ZoomModifier(level.camera, duration, fromZoom, toZoom, EaseCubicInOut.getInstance())));
	}
	
	@Override
	public final void onPositionChanged()
	{
		// Sets both the camera center and its smoothing target, so SmoothZoomCamera does not pull
		// the view back toward an older target.
		level.camera.setCenterAndTarget(this.getX(), this.getY());
	}

}
