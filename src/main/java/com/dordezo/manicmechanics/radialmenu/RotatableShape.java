/*
 * Turns presses on a HUD button into changes of a value on the owner item, with the value and its
 * storage supplied by subclasses. Zero damping selects continuous mode: a press stores a pending
 * value, each frame then adds computeSpeed times elapsed seconds while it is non-null, and release
 * clears it. Any other damping applies one clamped change per press. Each change is undone if the
 * owner then overlaps another item.
 */
package com.dordezo.manicmechanics.radialmenu;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import com.dordezo.manicmechanics.item.ItemSprite;

public abstract class RotatableShape extends MovableShape {
    public RotatableShape(BaseGameActivity context, TiledTextureRegion image, BodySettings bodySettings) {
        super(context, image);
    }

    // Applies the value and reverts it if the owner then overlaps another item.
    private void applyWithCollisionCheck(float f) {
        // Read before applying so an overlap can restore it.
        float current = getCurrentValue();
        applyValue(f);
        Scene scene = owner.level.getEngine().getScene();
        boolean hit = false;
        // Scans every layer's entities and stops at the first overlap. owner must be non-null on
        // entry, since the scene is reached through it.
        for (int l = 0; owner != null && !hit && l < scene.getLayerCount(); l++) {
            ILayer layer = scene.getLayer(l);
            for (int e = 0; owner != null && !hit && e < layer.getEntityCount(); e++) {
                IEntity entity = layer.getEntity(e);
                if (owner != entity && entity instanceof ItemSprite) {
                    ItemSprite other = (ItemSprite) entity;
                    // A hit counts if either item reports overlapping the other.
                    if (owner.isOverlapping(other) || other.isOverlapping(owner)) {
                        hit = true;
                    }
                }
            }
        }
        if (hit) {
            applyValue(current);
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (getDamping() == 0 && getPendingValue() != null) {
            // At a speed of 90 per second and 0.016 seconds elapsed, the value moves by 1.44. Only
            // the pending value's presence is checked here, and no clamp is applied.
            float deltaV = computeSpeed(pSecondsElapsed) * pSecondsElapsed;
            applyWithCollisionCheck(getCurrentValue() + deltaV);
        }
    }

    private float clampValue(float f) {
        // With limits 0 and 90, 120 gives 90 and -10 gives 0.
        return Math.min(getMaxValue(), Math.max(f, getMinValue()));
    }

    @Override
    public final void pressAction() {
        super.pressAction();
        float v = getBaseValue();
        if (getDamping() == 0) {
            setPendingValue(clampValue(v + getCurrentValue()));
        } else {
            applyWithCollisionCheck(clampValue(v + getCurrentValue()));
        }
    }

    @Override
    public final void releaseAction() {
        super.releaseAction();
        if (getDamping() == 0) {
            setPendingValue(null);
        }
    }

    protected abstract void applyValue(float f);

    protected abstract void setPendingValue(Float f);

    protected abstract float computeSpeed(float pSecondsElapsed);

    protected abstract float getDamping();

    protected abstract float getMinValue();

    protected abstract float getMaxValue();

    protected abstract Float getPendingValue();

    protected abstract float getCurrentValue();

    protected abstract float getBaseValue();
}
