/*
 * Handles a button click by ignoring which button was pressed and asking the level to show dialog
 * id 5, the same target as MenuExitCancelListener.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;

import com.dordezo.manicmechanics.Level;

final class MenuExitClickListener implements
android.content.DialogInterface.OnClickListener {
	private final Level level;
	MenuExitClickListener(final Level level) {
		this.level = level;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		level.showDialogNow(5);
	}
}
