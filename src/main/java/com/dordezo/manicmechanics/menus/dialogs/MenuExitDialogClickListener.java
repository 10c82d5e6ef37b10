package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;

import com.dordezo.manicmechanics.Level;

/**
 * The button leads to dialog 5 rather than returning to the level.
 */
final class MenuExitDialogClickListener implements
android.content.DialogInterface.OnClickListener {
	private final Level level;
	MenuExitDialogClickListener(final Level level) {
		this.level = level;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		level.showDialogNow(5);
	}
}
