package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.ValueHolder;

/**
 * Reads the dialog from the holder; it must be filled before a click, or the cast value is null.
 */
final class RetryLevelClickListener implements android.content.DialogInterface.OnClickListener {
	private final ValueHolder confirmExitDialog;
	private final Level level;
	RetryLevelClickListener(final ValueHolder confirmExitDialog, final Level level) {
		this.confirmExitDialog = confirmExitDialog;
		this.level = level;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		((Dialog) (confirmExitDialog.value)).cancel();
		level.getEngine().start();
		level.finish();
	}
}
