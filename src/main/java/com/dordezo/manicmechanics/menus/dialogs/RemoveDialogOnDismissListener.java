package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * Removes the managed dialog by id on dismiss, so showDialog builds it fresh next time.
 */
final class RemoveDialogOnDismissListener implements OnDismissListener {
	private final Activity activity;
	private final int action;
	RemoveDialogOnDismissListener(final Activity activity,
			final int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onDismiss(final DialogInterface dialog) {
		activity.removeDialog(action);
	}
}
