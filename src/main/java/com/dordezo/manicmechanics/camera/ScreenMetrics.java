/*
 * Caches display density and camera view size in static fields on first request, so later calls
 * return the same values for the rest of the process. A value of -1 marks a field as not yet read.
 * Density comes from the activity's default display; width and height come from the level camera.
 */
package com.dordezo.manicmechanics.camera;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dordezo.manicmechanics.Level;

public final class ScreenMetrics
{
	private static int cachedWidth = -1;
	private static int cachedHeight = -1;
	private static float cachedDensity = -1;
	
	public static float getDensity(Activity activity)
	{
		// After the first call, the activity argument is ignored.
		if (cachedDensity != -1)
		{
			return cachedDensity;
		}
		else
		{
			final DisplayMetrics displayMetrics = new DisplayMetrics();
			final WindowManager windowManager = activity.getWindowManager();
				
		    final Display display = windowManager.getDefaultDisplay();
		    display.getMetrics(displayMetrics);
		    
		    cachedDensity = displayMetrics.density;
		    
		    return displayMetrics.density;
		}
	}
	
	public static int getWidth(Level level)
	{
		if (cachedWidth != -1)
		{
			return cachedWidth;
		}
		else
		{
			// Takes the camera's unzoomed view width once and truncates it to int; later calls
			// ignore the level argument.
			cachedWidth = (int)level.camera.viewWidth;
			
			return cachedWidth;
		}
	}
	
	public static int getHeight(Level level)
	{
		if (cachedHeight != -1)
		{
			return cachedHeight;
		}
		else
		{
			// Same caching as getWidth, using the camera's unzoomed view height.
			cachedHeight = (int)level.camera.viewHeight;
			
			return cachedHeight;
		}
	}
}
