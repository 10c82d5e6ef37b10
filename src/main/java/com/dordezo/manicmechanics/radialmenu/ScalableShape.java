package com.dordezo.manicmechanics.radialmenu;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class ScalableShape extends RotatableShape {
    private Float pendingValue;
    private float damping;
    private float minValue;
    private float maxValue;

    public ScalableShape(final BaseGameActivity context, final TiledTextureRegion image, final BodySettings bodySettings) {
        super(context, image, bodySettings);
        this.pendingValue = null;
        this.damping = bodySettings.scaleDamping;
        // Float.MIN_VALUE is the smallest positive float, so scale can never reach zero or go
        // negative.
        this.minValue = (bodySettings.scaleMin != null) ? bodySettings.scaleMin : Float.MIN_VALUE;
        this.maxValue = (bodySettings.scaleMax != null) ? bodySettings.scaleMax : Float.MAX_VALUE;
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
        // Only the X scale is read as the current value.
        return this.owner.getScaleX();
    }

    @Override
    protected final void applyValue(final float n) {
        this.owner.setScaleXValue(n);
    }
}
