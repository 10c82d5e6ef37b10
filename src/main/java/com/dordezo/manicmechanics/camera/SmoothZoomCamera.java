/*
 * Camera that eases its center and zoom toward target values instead of jumping to them. setCenter
 * and setZoomFactor only record targets. setCenterAndTarget and setTargetZoomFactor apply the
 * value at once and also make it the target. Each onUpdate moves the center and zoom toward their
 * targets by at most speed times elapsed seconds.
 */
package com.dordezo.manicmechanics.camera;

import org.anddev.andengine.engine.camera.ZoomCamera;

public class SmoothZoomCamera extends ZoomCamera
{
	private float speedX, speedY;
	private float targetX, targetY;
	private float zoomSpeed;
	private float targetZoom;
	
	public SmoothZoomCamera(float pX, float pY, float pWidth, float pHeight,
			float maxSpeedX, float maxSpeedY, float maxZoomSpeed) {
		super(pX, pY, pWidth, pHeight);
		
		speedX = maxSpeedX;
		speedY = maxSpeedY;
		zoomSpeed = maxZoomSpeed;
		
		targetX = this.getCenterX();
		targetY = this.getCenterY();
		// The target zoom starts at 1, so a camera built at another zoom eases toward 1.
		targetZoom = 1;		
	}
	
	public void setCenter(float pCenterX, float pCenterY)
	{
		targetX = pCenterX;
		targetY = pCenterY;  
	}
	
	public final void setCenterAndTarget(float pCenterX, float pCenterY)
	{
		super.setCenter(pCenterX, pCenterY);
		targetX = pCenterX;
		targetY = pCenterY;
	}
	
	public void setZoomFactor(float pZoomFactor)
	{
		targetZoom = pZoomFactor;
	}
	
	public void setTargetZoomFactor(float pTargetZoomFactor)
	{
		// Sets the zoom immediately and makes it the target too, so onUpdate leaves it there.
		super.setZoomFactor(pTargetZoomFactor);
		targetZoom = pTargetZoomFactor;
	}
	
	@Override
    public void onUpdate(final float pSecondsElapsed) 
    {
		super.onUpdate(pSecondsElapsed);
        
        float cameraX = getCenterX();
        float cameraY = getCenterY();
        
        if (cameraX != targetX || cameraY != targetY)
        {
        	float velocityX = targetX - cameraX;
            // Each axis steps toward its target, capped per frame. With a speed of 200 and 0.016 s
            // elapsed, a 10-unit gap closes by 3.2, and a 2-unit gap closes fully.
            if (velocityX > 0) velocityX = Math.min(velocityX, speedX * pSecondsElapsed);
            else velocityX = Math.max(velocityX, -speedX * pSecondsElapsed);
            
            float velocityY = targetY - cameraY;
            if (velocityY > 0) velocityY = Math.min(velocityY, speedY * pSecondsElapsed);
            else velocityY = Math.max(velocityY, -speedY * pSecondsElapsed);
            
            super.setCenter(cameraX + velocityX, cameraY + velocityY);
        }
                
        float cameraZoom = getZoomFactor();
        
        if (cameraZoom != targetZoom)
    	{
        	float velocityZoom = targetZoom - cameraZoom;
            // Zoom uses the same capped step as the center.
            if (velocityZoom > 0) velocityZoom = Math.min(velocityZoom, zoomSpeed * pSecondsElapsed);
            else velocityZoom = Math.max(velocityZoom, -zoomSpeed * pSecondsElapsed);
            
            super.setZoomFactor(cameraZoom + velocityZoom);
    	}
        
    }  
}
