/*
 * Positive-button handler of the reset dialog: asks the level manager to reload the level, passing
 * a callback that ignores whatever value it receives.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;

import com.dordezo.manicmechanics.Level;

final class ResetLevelClickListener implements android.content.DialogInterface.OnClickListener {
	private final Level level;
	ResetLevelClickListener(final Level level) {
		this.level = level;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		level.levelManager.reload(new NoOpCallback(this));
	}
}
