/*
 * Button that flips the owner item's marked flag, which its comments treat as locked. A press arms
 * the flip only when the item is neither snapped nor highlighted. The release that follows flips
 * marked, calls onReset on the item and chooses the frame pair for the new state. Moving the
 * button onto an item also runs releaseAction so its frames match that item.
 */
package com.dordezo.manicmechanics.radialmenu.buttons;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.radialmenu.MovableShape;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class LockButton extends MovableShape {
	private boolean pendingLock = false;

	private LockButton(BaseGameActivity game,
			TiledTextureRegion textureRegion, BodySettings bs) {
		super(game, textureRegion);
	}

	public static MovableShape create(Level level, BodySettings bs) {
		return new LockButton(level, level.assetLoader
				.getButtonRegion("lockStatic"), bs);
	}

	@Override
	public void moveInto(ItemSprite sprite, Vector2 center, Vector2 dest,
			ILayer layer) {
		super.moveInto(sprite, center, dest, layer);

		// refresh the button's frames for the new item
		releaseAction();
	}

	@Override
	public void pressAction() {
		// only allow locking while the item is neither snapped nor highlighted
		if (!(owner.snapped || owner.highlighted)) {
			super.pressAction();
			pendingLock = true;
		}
	}

	@Override
	public void releaseAction() {
		if (owner != null) {
			// pendingLock is set only by a press that passed the check above, so a bare release,
			// such as the one from moveInto, only refreshes the frames.
			if (pendingLock) {
				owner.marked = !owner.marked;
				owner.onReset();
				pendingLock = false;
			}
			// The frames are chosen before the base release runs.
			if (owner.marked) {
				// locked
				releasedFrame = 2;
				pressedFrame = 3;
			} else {
				// unlocked
				releasedFrame = 0;
				pressedFrame = 1;
			}
		}
		super.releaseAction();
	}

	@Override
	public void unhighlight() {
		// Shows the released look and disarms the flip without changing marked.
		super.releaseAction();
		pendingLock = false;
	}
}
