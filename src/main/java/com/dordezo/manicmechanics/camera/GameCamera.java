/*
 * Camera for a level: it routes HUD touches into drag-scrolling and pinch-zooming, and keeps the
 * view inside the world rectangle from (0,0) to (worldWidth, worldHeight). Touches reach
 * onSceneTouchEvent through the HUD set in setHUD. Pinches change the target zoom, and a single
 * tracked pointer scrolls the view through scrollBy. All other touches are forwarded to the
 * TouchHandler or to the HUD. Every zoom request is clamped to [minZoom, maxZoom]. onUpdate pushes
 * the view back inside the world each frame and then runs the optional update callback.
 */
package com.dordezo.manicmechanics.camera;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector.IPinchZoomDetectorListener;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.Callback;

import com.dordezo.manicmechanics.ui.hud.LevelHud;
import com.dordezo.manicmechanics.sprites.TouchHandler;

public final class GameCamera extends SmoothZoomCamera implements IOnSceneTouchListener, IPinchZoomDetectorListener
{
	private final float worldWidth, worldHeight; 
	
	public final float viewWidth;
	public final float viewHeight;
	private boolean dragEnabled = true;
	private PinchZoomDetector pinchDetector;
	private float pinchStartZoom;
	private float maxZoom = 3;
	private float minZoom = 0.3f;
	
	private float lastDragX;
	private float lastDragY;
	/**
	 * Pointer that owns the current drag, or -1 when no pointer does.
	 */
	private int dragPointerId = -1;
	
	private Callback updateCallback = null;
	private TouchHandler touchHandler = null;
	private ZoomListener zoomListener = null;
	
	public GameCamera(float x, float y, float viewWidth, float viewHeight, 
			float worldWidth, float worldHeight,
			float maxXSpeed, float maxYSpeed, float zoomSpeed, 
			float maxZoomIn, float maxZoomOut)
	{
		// The very large move speeds make SmoothZoomCamera reach a new center in practically one
		// frame.
		super(x, y, viewWidth, viewHeight,
        		10000, 10000,
        		zoomSpeed);
		
		this.worldWidth = worldWidth;
		this.worldHeight = worldHeight;
		
		// The upper zoom bound is set to 3 here; maxZoomOut becomes the lower bound.
		this.maxZoom = 3;
		this.minZoom = maxZoomOut;
		
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		
		// When pinchDetector is null, onSceneTouchEvent handles every touch as a drag.
		if (MultiTouch.isSupportedByAndroidVersion()) 
        {
            try 
            {
                this.pinchDetector = new PinchZoomDetector(this);
            } 
            catch (final MultiTouchException e) 
            {
            	this.pinchDetector = null;
            }
        }
    	else 
    	{
    		this.pinchDetector = null;
    	}
	}
	
	public final void setHUD(HUD hud)
	{
		super.setHUD(hud);
		
		// Touches on the HUD are delivered to this camera's onSceneTouchEvent.
		hud.setOnSceneTouchListener(this);
	}
	
	@Override
    public final void onUpdate(final float pSecondsElapsed)
    {
        super.onUpdate(pSecondsElapsed);
        
        float ddX = 0;
       	float ddY = 0;
        
        // Shifts the view back inside the world. For example, with worldWidth 800 and maxX 850,
        // ddX is -50. When the view is wider than the world, only the right edge is corrected.
        if (this.getMaxX() > this.worldWidth)
       	{
       		ddX = this.worldWidth - this.getMaxX();
       	}
       	else if (this.getMinX() < 0)
       	{
       		ddX = 0 - this.getMinX();
       	}
       	
       	if (this.getMaxY() > this.worldHeight)
       	{
       		ddY = this.worldHeight - this.getMaxY();
       	}
       	else if (this.getMinY() < 0)
       	{
       		ddY = 0 - this.getMinY();
       	}
       	
       	if (ddX != 0 || ddY != 0)
       	{
       		// Also resets the smoothing target, so the camera does not drift back out next frame.
       		setCenterAndTarget(this.getCenterX() + ddX, this.getCenterY() + ddY);
       	}
       	
       	if (updateCallback != null) updateCallback.onCallback(pSecondsElapsed);
    }
	
	public final void setTouchHandler(TouchHandler touchHandler)
	{
		this.touchHandler = touchHandler;
	}
	
	public final void setZoomListener(ZoomListener zoomListener)
	{
		this.zoomListener = zoomListener;
	}
	
	public final void clearZoomListener(ZoomListener zoomListener)
	{
		if (this.zoomListener == zoomListener) this.zoomListener = null;
	}
	
	@Override
	public final void setTargetZoomFactor(float zoomFactor)
	{
		// For example, a request of 5 becomes 3, and 0.1 becomes minZoom.
		zoomFactor = Math.max(this.minZoom, Math.min(this.maxZoom, zoomFactor));
		
		super.setTargetZoomFactor(zoomFactor);
	}
	
	@Override
    public final void setZoomFactor(float zoomFactor)
    {
		// The base class treats setZoomFactor as setting only the target zoom. So this clamps the
		// target, and notifies the listener whenever the unclamped request differs from the
		// current zoom.
		final float prevZoom = this.getZoomFactor();
		
		final float clampedZoom = Math.max(this.minZoom, Math.min(this.maxZoom, zoomFactor));
		
		if (this.zoomListener != null)
		{
			if (zoomFactor != prevZoom) this.zoomListener.onZoomChanged();
		}
		
		super.setZoomFactor(clampedZoom);
    }
		
	public final void setUpdateCallback(Callback updateCallback)
	{
		this.updateCallback = updateCallback;
	}
		
	public final void moveCenterTo(float newX, float newY)
	{
		// The offset goes through scrollBy, so it is divided by the current zoom; at zoom 2, a
		// request to move 100 units moves the center 50.
		scrollBy(newX - this.getCenterX(), newY - this.getCenterY());
	}
	
	// this method accounts for the camera zoom when scrolling
	private void scrollBy(float dX, float dY)
	{
		// Converts a screen delta into world units, then limits it so the view stops at the world
		// edge. With zoom 2, a drag of 100 px gives 50; if the world's right edge is only 10
		// beyond maxX, that becomes 10.
		dX /= this.getZoomFactor();
		dY /= this.getZoomFactor();
		
		if (dX > 0)
		{
			dX = Math.min(dX, this.worldWidth - this.getMaxX());
		}
		else if (dX < 0)
		{
			dX = Math.max(dX, 0 - this.getMinX());
		}
		else
		{
			dX = 0;
		}
		
		if (dY > 0)
		{
			dY = Math.min(dY, this.worldHeight - this.getMaxY());
		}
		else if (dY < 0)
		{
			dY = Math.max(dY, 0 - this.getMinY());
		}
		else
		{
			dY = 0;
		}
				
		if (dX != 0 || dY != 0)
		{
			setCenterAndTarget(this.getCenterX() + dX, this.getCenterY() + dY);
		}
	}
	
	public final void onZoomChanged()
	{
		// Re-applies the current zoom so it is clamped again; the listener hears only a changed zoom.
		this.setZoomFactor(this.getZoomFactor());
	}
	
	public final void clearDragPointer()
	{
		setDragPointerId(-1);	
	}
	
	public final float getMaxZoom()
	{
		return maxZoom;
	}
	
	public final float getMinZoom()
	{
		return minZoom;
	}
	
	private void setDragPointerId(int id)
	{
		dragPointerId = id;
	}
	
	public final Vector2 toScreenPoint(Vector2 pos)
	{
 		// Scene to screen: offset from the view's top-left, scaled by zoom; with minX 100 and zoom
 		// 2, scene x 150 maps to 100.
 		float x = (pos.x - this.getMinX()) * this.getZoomFactor(); 
 		float y = (pos.y - this.getMinY()) * this.getZoomFactor(); 
	    return new Vector2(x, y);
	}
	
	public final Vector2 toScenePoint(Vector2 pos)
	{
		// Inverse of toScreenPoint: screen x 100 at zoom 2 and minX 100 gives 150.
		float x = pos.x / this.getZoomFactor() + this.getMinX();
		float y = pos.y / this.getZoomFactor() + this.getMinY(); 
		return new Vector2(x, y);
	}
	
	@Override
	public final boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pTouchEvent)
	{
		if (pinchDetector != null)
        {
			// The detector sees every ACTION_DOWN, and other events only while a drag pointer is
			// held.
			if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN  
					|| dragPointerId != -1)
        	{
				this.pinchDetector.onTouchEvent(pTouchEvent);
        	}

			if (this.pinchDetector.isZooming()) 
			{
				// While pinching, drag handling is briefly enabled so DOWN and UP still update the
				// drag pointer and HUD controls. It is then disabled, so MOVE events do not scroll
				// during a zoom.
				dragEnabled = true;
				
				if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN 
						|| pTouchEvent.getAction() == TouchEvent.ACTION_UP) 
				{
					handleDragTouch(pScene, pTouchEvent);
				}
				
				dragEnabled = false;
			}
			else 
			{
				if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN 
						|| pTouchEvent.getAction() == TouchEvent.ACTION_UP) 
				{
					dragEnabled = true;
				}
				
				return handleDragTouch(pScene, pTouchEvent);
			}
        }
		else
		{
			return handleDragTouch(pScene, pTouchEvent);
		}
		
		// A touch consumed by a pinch always reports handled.
		return true;
	}
	
	private boolean handleDragTouch(Scene pScene, TouchEvent pTouchEvent) 
	{
		// The first ACTION_DOWN claims the drag. The drag pointer's MOVE events scroll by the
		// previous position minus the current one, so the content follows the finger. MOVE events
		// from other pointers go to the TouchHandler, or to the HUD scroll scene if it declines.
		if (!dragEnabled) return false;
		
		if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		{
			if (this.touchHandler != null) this.touchHandler.onSceneTouchEvent(pScene, pTouchEvent);
			
			if (dragPointerId == -1)
            {
				this.setDragPointerId(pTouchEvent.getPointerID());
                this.lastDragX = pTouchEvent.getX();
                this.lastDragY = pTouchEvent.getY();
            }
			
			return false;
		}
		else if (pTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
		{	
			if (dragPointerId == pTouchEvent.getPointerID())
            {
                this.scrollBy(
                	(lastDragX - pTouchEvent.getX()),
                	(lastDragY - pTouchEvent.getY()));

                this.lastDragX = pTouchEvent.getX();
                this.lastDragY = pTouchEvent.getY();
                
                return true;
            }
            else if (this.touchHandler != null)
            {
                if (this.touchHandler.onSceneTouchEvent(pScene, pTouchEvent)) return true;                
                else ((LevelHud) this.getHUD()).scrollScene.onTouch(pTouchEvent, null, 0, 0);
            }
		}
		else if (pTouchEvent.getAction() == TouchEvent.ACTION_UP)
		{
            // Any pointer lifting ends the drag, not only the drag pointer. HUD controls held by
            // that pointer are released.
            this.setDragPointerId(-1);
            
            ((LevelHud)this.getHUD()).releaseControls(pTouchEvent.getPointerID());
            
            if (this.touchHandler != null && this.touchHandler.onSceneTouchEvent(pScene, pTouchEvent)) return true;
		}
		
		return false;
	}
		
	@Override
	public final void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent)
	{
		// Pinch factors are relative to the zoom at pinch start: a start of 1.5 and a factor of
		// 0.5 target 0.75, before clamping.
		pinchStartZoom = this.getZoomFactor();
	}

	@Override
	public final void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor)
	{
		this.setTargetZoomFactor(pinchStartZoom * pZoomFactor);
	}

	@Override
	public final void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor)
	{
		this.setTargetZoomFactor(pinchStartZoom * pZoomFactor);
	}
}
