/*
 * Holds a shape together with a constant offset of -0.5.
 */
package com.dordezo.manicmechanics.item;

import org.anddev.andengine.entity.shape.Shape;

public final class OffsetShape {
    public OffsetShape(float off, Shape sh)
    {
        this.shape = sh;
    }

    final Shape shape;
    final float offset=-0.5f;
    
}
