/*
 * Runnable queued by RadialMenu.scheduleShow; it runs showButtons on the update thread with the
 * sprite and settings captured when it was scheduled.
 */
package com.dordezo.manicmechanics.radialmenu;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;

final class ShowButtonsTask implements Runnable {

	private RadialMenu owner;
	private final Level level;
	private final ItemSprite sprite;
	private final BodySettings bs;

	ShowButtonsTask(RadialMenu owner, Level level, ItemSprite sprite, BodySettings bs) {
		this.owner = owner;
		this.level = level;
		this.sprite = sprite;
		this.bs = bs;
	}

	@Override
	public final void run() {
		owner.showButtons(level, sprite, bs);
		// Cleared after the show so the next scheduleShow can queue a new task.
		owner.scheduled = false;
	}
}
