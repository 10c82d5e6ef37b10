/*
 * Fires the finish callback of the last shape modifier added to this zero-size rectangle, based on
 * where the rectangle moves. Each position change asks the ShapeTester whether the rectangle's
 * position is inside, and remembers the answer for the next change.
 */
package com.dordezo.manicmechanics.camera;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

import com.dordezo.manicmechanics.callbacks.ShapeTester;

public final class BoundaryRectangle extends Rectangle
{
	/**
	 * Holds the most recent modifier passed to addShapeModifier; its listener is what
	 * onPositionChanged notifies.
	 */
	private IShapeModifier modifier;
	private boolean wasOutside = false;
	private boolean justExited = false;
	private final ShapeTester boundsChecker;
	
	public BoundaryRectangle(float x, float y, ShapeTester checker)
	{
		super(x, y, 0, 0);

		this.boundsChecker = checker;
	}
	
	@Override
	public final void addShapeModifier(IShapeModifier modifier)
	{
	    super.addShapeModifier(modifier);
	    this.modifier = modifier;
	}
	
	@Override
	protected final void onPositionChanged()
	{
		super.onPositionChanged();
		
		boolean inside = this.boundsChecker.containsTouch(this, new Vector2(this.mX, this.mY));
		
		// True only when the position tests outside on this change and also tested outside on the
		// previous change.
		justExited = !inside & wasOutside;
	
		wasOutside = !inside;		
		
		if (justExited)
		{
			modifier.getShapeModifierListener().onModifierFinished(modifier, this);
		}
	}
}
