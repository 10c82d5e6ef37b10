package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.ValueHolder;

/**
 * Cancels the dialog first, then starts the engine and finishes the Level activity. The dialog is
 * read from the holder; it must be filled before a click, or the value is null.
 */
final class LeaveLevelClickListener implements DialogInterface.OnClickListener {
	private final ValueHolder<Dialog> dialog;
	private final Level parentLevel;
	LeaveLevelClickListener(final ValueHolder<Dialog> dialog, final Level parentLevel) {
		this.dialog = dialog;
		this.parentLevel = parentLevel;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		// This uses the held dialog, not the dialog parameter, which shadows the field.
		this.dialog.value.cancel();
		// The order is cancel, then start the engine, then finish. Cancel runs the dialog's cancel
		// listener before the engine starts.
		parentLevel.getEngine().start();
		parentLevel.finish();
	}
}
