/*
 * Ends a CameraFocusRectangle animation. When the parallel modifier finishes, it queues removal of
 * the rectangle on the update thread and then runs the optional finish callback.
 */
package com.dordezo.manicmechanics.camera;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier.IShapeModifierListener;
import org.anddev.andengine.util.Callback;

final class MoveFinishedListener implements IShapeModifierListener
{
	CameraFocusRectangle rectangle;
	private final Callback finishCallback;
	
	MoveFinishedListener(CameraFocusRectangle rectangle, Callback finishCallback)
	{
		this.rectangle = rectangle;
		this.finishCallback = finishCallback;
	}
	
	public final void onModifierFinished(IShapeModifier modifier, IShape shape)
	{
		// removal is deferred to the update thread
		rectangle.level.runOnUpdateThread(
				new RemoveEntityTask(this)); 
		
		// The callback runs straight away, before the queued removal has happened.
		if (finishCallback != null)
		{
			finishCallback.onCallback(null);
		}
	}
}
