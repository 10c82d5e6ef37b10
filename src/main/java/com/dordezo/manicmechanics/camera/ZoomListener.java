/*
 * Callback that GameCamera runs when a zoom request differs from the current zoom.
 */
package com.dordezo.manicmechanics.camera;

public interface ZoomListener
{
	void onZoomChanged();
	
}
