/*
 * Supplies scale-specific storage for RotatableShape's press and update logic. Damping, step and
 * limits come from the scale fields of BodySettings at construction. The controlled value is the
 * owner's horizontal scale, so presses and frame updates grow or shrink the item within those
 * limits.
 */
package com.dordezo.manicmechanics.radialmenu;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class ScalableShape extends RotatableShape {
    private Float pendingValue;
    private float damping;
    private float minValue;
    private float maxValue;
    private float step;

    public ScalableShape(final BaseGameActivity context, final TiledTextureRegion image, final BodySettings bodySettings) {
        super(context, image, bodySettings);
        this.pendingValue = null;
        this.damping = bodySettings.scaleDamping;
        this.step = bodySettings.scaleStep;
        this.minValue = bodySettings.minScale;
        this.maxValue = bodySettings.maxScale;
    }

    protected float getStep() {
        return this.step;
    }

    @Override
    protected float getDamping() {
        return this.damping;
    }

    @Override
    protected final float getMinValue() {
        return this.minValue;
    }

    @Override
    protected final float getMaxValue() {
        return this.maxValue;
    }

    @Override
    protected final Float getPendingValue() {
        return this.pendingValue;
    }

    @Override
    protected final void setPendingValue(final Float pendingValue) {
        this.pendingValue = pendingValue;
    }

    @Override
    protected final float getCurrentValue() {
        // Needs owner set. Only the X scale is read, so clamping and overlap reverts work on that
        // value.
        return this.owner.getScaleX();
    }

    @Override
    protected final void applyValue(final float n) {
        // Writes through the owner's setScaleXValue, which the revert path also uses.
        this.owner.setScaleXValue(n);
    }
}
