/*
 * Shape modifier that animates the GameCamera's zoom instead of a shape property. The base class
 * interpolates from the start to the end factor with the easing function. Each value is written
 * through setTargetZoomFactor, which clamps it and applies it immediately, so the camera's own
 * smoothing does not lag the animation.
 */
package com.dordezo.manicmechanics.camera;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.BaseSingleValueSpanModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier.IShapeModifierListener;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;

public final class ZoomModifier extends BaseSingleValueSpanModifier
{
	private final GameCamera gameCamera;
	    
    @Override
	public final IShapeModifier clone()
    {
        // A clone drives the same camera instance as the original.
        return new ZoomModifier(this);
    }

    public ZoomModifier(GameCamera gameCamera, final float pDuration, final float pZoomFactorStart, final float pZoomFactorEnd, final IEaseFunction pEaseFunction)
    {
    	this(gameCamera, pDuration, pZoomFactorStart, pZoomFactorEnd, null, pEaseFunction);
    }
    
    private ZoomModifier(GameCamera gameCamera, final float pDuration, final float pZoomFactorStart, final float pZoomFactorEnd, final IShapeModifierListener pShapeModifierListener, final IEaseFunction pEaseFunction)
    {
        // No listener is passed to the base class; CameraFocusRectangle gets completion from the
        // enclosing ParallelModifier instead.
        super(pDuration, pZoomFactorStart, pZoomFactorEnd, null, pEaseFunction);
        
        this.gameCamera = gameCamera; 
    }
    
    private ZoomModifier(final ZoomModifier pZoomModifier)
    {
        super(pZoomModifier);
        
        this.gameCamera = pZoomModifier.gameCamera;
    }
    
    @Override
    protected final void onSetInitialValue(final IShape pShape, final float pZoomFactor)
    {
    	// The first value takes effect at once, so the zoom starts at the start factor, clamped to
    	// the camera's range.
    	this.gameCamera.setTargetZoomFactor(pZoomFactor);
    }
    
    @Override
    protected final void onSetValue(final IShape pShape, final float pPercentageDone, final float pZoomFactor)
    {
    	this.gameCamera.setTargetZoomFactor(pZoomFactor);
    }
}
