package com.dordezo.manicmechanics.sprites;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.shape.Shape;

import com.dordezo.manicmechanics.callbacks.ShapeTester;

/**
 * Reports whether the level item's center moved when it was tested against a touch point.
 */
final class ShapeMoveChecker implements ShapeTester {
    private TouchHandler owner;

    ShapeMoveChecker(TouchHandler owner) {
        this.owner = owner;
    }

    // Returns whether the item's center moved as a result of the call.
    @Override
    public final boolean containsTouch(Shape shape, Vector2 vec) {
        float x = this.owner.level.item.getCenterX();
        float y = this.owner.level.item.getCenterY();
        // The return value is not used; only the change in center counts.
        this.owner.level.item.isNearPoint(vec.x, vec.y);
        // Exact float comparison: any change in either axis counts as movement.
        return x != this.owner.level.item.getCenterX() || y != this.owner.level.item.getCenterY();
    }
}
