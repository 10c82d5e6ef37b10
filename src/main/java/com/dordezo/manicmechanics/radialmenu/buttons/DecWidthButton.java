/*
 * Button that shrinks the owner's X scale by negating the step it inherits from ScalableShape and
 * limiting how fast the scale falls.
 */
package com.dordezo.manicmechanics.radialmenu.buttons;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.radialmenu.MovableShape;
import com.dordezo.manicmechanics.radialmenu.ScalableShape;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class DecWidthButton extends ScalableShape {
	public static MovableShape create(Level level, BodySettings bs) {
		return new DecWidthButton(level,
				level.assetLoader.getButtonRegion("decWidth"), bs);
	}

	private DecWidthButton(BaseGameActivity game,
			TiledTextureRegion textureRegion, BodySettings bs) {
		super(game, textureRegion, bs);
	}

	@Override
	protected float getStep() {
		return 0 - super.getStep();
	}

	@Override
	protected float getBaseValue() {
		// With a zero step the target is the minimum, so the base value is getMinValue() minus the
		// current X scale; otherwise it is one negated step.
		return super.getStep() == 0 ? getMinValue() - owner.getScaleX()
				: 0 - super.getStep();
	}

	@Override
	protected float computeSpeed(float pSecondsElapsed) {
		float currPos = owner.getScaleX();

		// Rate toward the pending value, shrinking no faster than 0.3 per second: pending 1.0,
		// current 1.5 and 0.5 s elapsed give -1.0, clamped to -0.3. With no pending value the rate
		// is 0.
		return getPendingValue() == null ? 0
				: Math.max((getPendingValue() - currPos)	/ pSecondsElapsed, -0.3f);
	}
}
