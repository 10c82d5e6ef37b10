package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Ends the given Activity when the dialog button is pressed; it does not kill the process, and
 * other activities in the task stay.
 */
final class FinishActivityClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final Activity activity;
	FinishActivityClickListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		activity.finish();
	}
}
