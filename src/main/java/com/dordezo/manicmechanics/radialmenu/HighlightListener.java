/*
 * Modifier listener that sets its MovableShape's highlighted flag when the entry animation from
 * moveInto finishes. After that, press and release start changing the shape's alpha.
 */
package com.dordezo.manicmechanics.radialmenu;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

final class HighlightListener implements IShapeModifier.IShapeModifierListener {
    private MovableShape movable;

    HighlightListener(final MovableShape movable) {
        this.movable = movable;
    }

    @Override
    public final void onModifierFinished(final IShapeModifier shapeModifier, final IShape shape) {
        this.movable.highlighted = true;
    }
}
