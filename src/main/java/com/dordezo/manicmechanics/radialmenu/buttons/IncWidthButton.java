/*
 * Button that grows the owner's X scale using ScalableShape's positive step and limits how fast
 * the scale rises.
 */
package com.dordezo.manicmechanics.radialmenu.buttons;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.radialmenu.MovableShape;
import com.dordezo.manicmechanics.radialmenu.ScalableShape;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class IncWidthButton extends ScalableShape {
	public static MovableShape create(Level level, BodySettings bs) {
		return new IncWidthButton(level, level.assetLoader
				.getButtonRegion("incWidth"), bs);
	}

	private IncWidthButton(BaseGameActivity game,
			TiledTextureRegion textureRegion, BodySettings bs) {
		super(game, textureRegion, bs);
	}

	@Override
	protected float getBaseValue() {
		// With a zero step the target is the maximum, so the base value is getMaxValue() minus the
		// current X scale; otherwise it is one step.
		return getStep() == 0 ? getMaxValue() - owner.getScaleX()
				: getStep();
	}

	@Override
	protected float computeSpeed(float pSecondsElapsed) {
		float currPos = owner.getScaleX();

		// Rate toward the pending value, growing no faster than 0.3 per second: pending 2.0,
		// current 1.0 and 0.1 s elapsed give 10, clamped to 0.3. With no pending value the rate is
		// 0.
		return getPendingValue() == null ? 0
				: Math.min((getPendingValue() - currPos) / pSecondsElapsed, 0.3f);
	}
}
