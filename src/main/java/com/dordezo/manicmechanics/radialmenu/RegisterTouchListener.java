/*
 * Modifier listener attached to the delay step of MovableShape.moveInto. When the delay ends it
 * registers the shape as a touch area on the given layer, but only while the shape's isAnimating
 * flag is still true.
 */
package com.dordezo.manicmechanics.radialmenu;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

final class RegisterTouchListener implements IShapeModifier.IShapeModifierListener {
    private MovableShape movable;
    private final ILayer layer;

    RegisterTouchListener(final MovableShape movable, final ILayer layer) {
        this.movable = movable;
        this.layer = layer;
    }

    @Override
    public final void onModifierFinished(final IShapeModifier shapeModifier, final IShape shape) {
        if (this.movable.isAnimating) {
            this.layer.registerTouchArea(this.movable);
        }
    }
}
