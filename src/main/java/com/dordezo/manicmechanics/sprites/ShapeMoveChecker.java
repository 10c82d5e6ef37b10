package com.dordezo.manicmechanics.sprites;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.shape.Shape;

import com.dordezo.manicmechanics.callbacks.ShapeTester;

/**
 * Moves the camera centre to the tested point and reports whether the centre moved.
 */
final class ShapeMoveChecker implements ShapeTester {
    private TouchHandler owner;

    ShapeMoveChecker(TouchHandler owner) {
        this.owner = owner;
    }

    // Returns whether the camera's center moved as a result of the call.
    @Override
    public final boolean containsTouch(Shape shape, Vector2 vec) {
        float x = this.owner.level.camera.getCenterX();
        float y = this.owner.level.camera.getCenterY();
        // Only the change in center counts; moveCenterTo stops at the world edges.
        this.owner.level.camera.moveCenterTo(vec.x, vec.y);
        // Exact float comparison: any change in either axis counts as movement.
        return x != this.owner.level.camera.getCenterX() || y != this.owner.level.camera.getCenterY();
    }
}
