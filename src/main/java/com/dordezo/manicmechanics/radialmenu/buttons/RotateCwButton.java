/*
 * Button that changes the owner's value through AnimatedFloatShape by positive steps, with a limit
 * on the positive rate.
 */
package com.dordezo.manicmechanics.radialmenu.buttons;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.radialmenu.AnimatedFloatShape;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.radialmenu.MovableShape;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class RotateCwButton extends AnimatedFloatShape {
	public static MovableShape create(Level level, BodySettings bs) {
		return new RotateCwButton(level, level.assetLoader
				.getButtonRegion("rotateCW"), bs);
	}

	private RotateCwButton(BaseGameActivity game,
			TiledTextureRegion textureRegion, BodySettings bs) {
		super(game, textureRegion, bs);
	}

	@Override
	protected float getBaseValue() {
		// With a zero step the target is the maximum, so the base value is getMaxValue() minus
		// getCurrentValue(); otherwise it is one step.
		return getStep() == 0 ? getMaxValue() - getCurrentValue()
				: getStep();
	}
		
	@Override
	protected final float computeSpeed(float pSecondsElapsed) {
		float currPos = getCurrentValue();

		// Rate toward the pending value, capped at 60 per second: pending 90, current 0 and 0.5 s
		// elapsed give 180, clamped to 60. With no pending value the rate is 0.
		return getPendingValue() == null ? 0
				: Math.min((getPendingValue() - currPos)
						/ pSecondsElapsed, 60.0f);
	}
}
