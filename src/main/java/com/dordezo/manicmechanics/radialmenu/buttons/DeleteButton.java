/*
 * Button that deletes its owner item: a press arms the delete, and the release that follows asks
 * the level manager to schedule the item's removal.
 */
package com.dordezo.manicmechanics.radialmenu.buttons;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.radialmenu.MovableShape;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class DeleteButton extends MovableShape {
	private boolean pendingDelete = false;

	public static MovableShape create(Level level, BodySettings bs) {
		return new DeleteButton(level, level.assetLoader
				.getButtonRegion("delete"), bs);
	}

	private DeleteButton(BaseGameActivity game,
			TiledTextureRegion textureRegion, BodySettings bs) {
		super(game, textureRegion);
	}

	@Override
	public void pressAction() {
		super.pressAction();
		pendingDelete = true;
	}

	@Override
	public void releaseAction() {
		super.releaseAction();
		// Only a release after a press on this button deletes; unhighlight disarms it, so a menu
		// reset deletes nothing.
		if (pendingDelete) {
			owner.level.levelManager.scheduleRemoval(owner);
			pendingDelete = false;
		}
	}

	@Override
	public void unhighlight() {
		// Restores the unpressed look through the base release without the removal that this
		// class's releaseAction performs.
		super.releaseAction();
		pendingDelete = false;
	}
}
