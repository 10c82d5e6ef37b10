/*
 * Button that hands its owner item to the level's progress controller as a touch-down when
 * pressed, then shows itself unpressed at once. If the settings ask for snapping, the item itself
 * is handed over; otherwise the touch position in scene coordinates is used. The controller also
 * records the pointer ID of the touch.
 */
package com.dordezo.manicmechanics.radialmenu.buttons;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.sprites.ConnectorController;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.radialmenu.MovableShape;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class GoalButton extends MovableShape {
	private final ConnectorController touchController;
	private final Camera camera;
	private final boolean snapToCenter;

	public static MovableShape create(Level level, BodySettings bs) {
		return new GoalButton(level, level.assetLoader
				.getButtonRegion("goal"), bs);
	}

	private GoalButton(Level level,
			TiledTextureRegion textureRegion, BodySettings bs) {
		super(level, textureRegion);
		// The controller that receives the touch-down and the pointer ID set below.
		touchController = level.levelManager.progress;
		camera = level.camera;
		snapToCenter = bs.snapToCenter;
	}

	@Override
	public void onPressed(final TouchEvent touchEvent) {

		super.pressAction();

		// either use the item itself or the touch point in scene coordinates
		if (this.snapToCenter)
			touchController.touchDownState(owner);
		else {
			// The event arrives in HUD coordinates and is converted in place, so getX and getY
			// below read scene coordinates.
			camera.convertHUDToSceneTouchEvent(touchEvent);

			touchController.touchDown(owner, touchEvent.getX(), touchEvent.getY());
		}

		touchController.pointerId = touchEvent.getPointerID();

		//un-press the button
		unhighlight();
	}

	@Override
	public void releaseAction() {
		super.releaseAction();
	}
}
