// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.IShapeModifier, written from the game's callers.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public interface IShapeModifier {
    IShapeModifier clone();

    IShapeModifierListener getShapeModifierListener();

    void setShapeModifierListener(IShapeModifierListener pShapeModifierListener);

    float getDuration();

    boolean isFinished();

    void reset();

    /** Advances the modifier on the shape; returns the seconds it used (less than given once it finishes). */
    float onUpdateShape(float pSecondsElapsed, IShape pShape);

    public interface IShapeModifierListener {
        void onModifierFinished(IShapeModifier pShapeModifier, IShape pShape);
    }
}
