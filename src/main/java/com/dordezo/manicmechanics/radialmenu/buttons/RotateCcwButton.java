/*
 * Button that changes the owner's value through AnimatedFloatShape by negated steps, with a limit
 * on the negative rate.
 */
package com.dordezo.manicmechanics.radialmenu.buttons;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.radialmenu.AnimatedFloatShape;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.radialmenu.MovableShape;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class RotateCcwButton extends AnimatedFloatShape {
	public static MovableShape create(Level level, BodySettings bs) {
		return new RotateCcwButton(level, level.assetLoader
				.getButtonRegion("rotateCCW"), bs);
	}

	private RotateCcwButton(BaseGameActivity game,
			TiledTextureRegion textureRegion, BodySettings bs) {
		super(game, textureRegion, bs);
	}

	@Override
	protected float getStep() {
		return 0 - super.getStep();
	}

	@Override
	protected float getBaseValue() {
		// With a zero step the target is the minimum, so the base value is getMinValue() minus
		// getCurrentValue(); otherwise it is one negated step.
		return super.getStep() == 0 ? getMinValue()
				- getCurrentValue() : 0 - super
				.getStep();
	}
	
	@Override
	protected float computeSpeed(float pSecondsElapsed) {
		float currPos = getCurrentValue();

		// Rate toward the pending value, limited to -60 per second: pending 0, current 90 and 0.5
		// s elapsed give -180, clamped to -60. With no pending value the rate is 0.
		return getPendingValue() == null ? 0
				: Math.max((getPendingValue() - currPos)	/ pSecondsElapsed, -60.0f);
	}
}
