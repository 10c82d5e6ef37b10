package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dordezo.manicmechanics.Level;

/**
 * Cancelling by back or outside touch also leads to dialog 5.
 */
final class MenuExitDialogCancelListener implements OnCancelListener {
	private final Level level;
	MenuExitDialogCancelListener(final Level level) {
		this.level = level;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		level.showDialogNow(5);
	}
}
