/*
 * Supplies rotation-specific storage for RotatableShape's press and update logic. Damping, step
 * and angle limits are copied once from BodySettings at construction, and the controlled value is
 * the owner's rotation in degrees. Concrete subclasses still provide computeSpeed and
 * getBaseValue.
 */
package com.dordezo.manicmechanics.radialmenu;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class AnimatedFloatShape extends RotatableShape {
    private Float pendingValue;
    private float damping;
    private float minValue;
    private float maxValue;
    private float step;

    protected AnimatedFloatShape(BaseGameActivity context, TiledTextureRegion sprite, BodySettings bodySettings) {
        super(context, sprite, bodySettings);
        pendingValue = null;
        damping = bodySettings.rotationDamping;
        step = bodySettings.rotationStep;
        minValue = bodySettings.minAngle;
        maxValue = bodySettings.maxAngle;
    }

    protected float getStep() {
        return step;
    }

    @Override
    protected float getDamping() {
        return damping;
    }

    @Override
    protected final float getMinValue() {
        return minValue;
    }

    @Override
    protected final float getMaxValue() {
        return maxValue;
    }

    @Override
    protected final Float getPendingValue() {
        return pendingValue;
    }

    @Override
    protected final void setPendingValue(Float f) {
        pendingValue = f;
    }

    @Override
    protected final float getCurrentValue() {
        // Needs owner set, which moveInto does. Float remainder keeps the sign, so 370 reads as 10
        // but -30 stays -30.
        return owner.getRotation() % 360;
    }

    @Override
    protected final void applyValue(float f) {
        // Wraps before rotating, so a value of 400 is applied as 40.
        owner.rotateTo(f % 360);
    }
}
