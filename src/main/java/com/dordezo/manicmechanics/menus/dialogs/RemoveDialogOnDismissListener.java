/*
 * On dismiss, calls the activity's removeDialog with the stored id. This drops the managed dialog
 * from the activity's cache, so the next showDialog for that id builds a new dialog.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class RemoveDialogOnDismissListener implements OnDismissListener {
	private final Activity activity;
	private final int dialogId;
	RemoveDialogOnDismissListener(final Activity activity,
			final int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onDismiss(final DialogInterface dialog) {
		activity.removeDialog(dialogId);
	}
}
