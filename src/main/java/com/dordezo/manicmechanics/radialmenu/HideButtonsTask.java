/*
 * Runnable queued by RadialMenu.hideButtons; on the update thread it removes the snapshot of
 * buttons it was given from the layer and empties the menu's live list.
 */
package com.dordezo.manicmechanics.radialmenu;

import com.dordezo.manicmechanics.Level;

import java.util.ArrayList;

final class HideButtonsTask implements Runnable {

	private RadialMenu owner;
	private final Level level;
	private final ArrayList<MovableShape> buttonsToDetach;

	HideButtonsTask(RadialMenu owner, Level level, ArrayList<MovableShape> buttonsToDetach) {
		this.owner = owner;
		this.level = level;
		this.buttonsToDetach = buttonsToDetach;
	}

	@Override
	public final void run() {
		// A showButtons run after the hide resets hiding to false, so this stale hide then does
		// nothing.
		if (owner.buttons != null && owner.hiding) {
			owner.detachButtons(buttonsToDetach);
			owner.buttons.clear();
		}
	}
}
