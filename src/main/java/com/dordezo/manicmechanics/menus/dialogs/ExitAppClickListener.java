package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Ends the given Activity on the button press; other activities in the task stay.
 */
final class ExitAppClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final Activity activity;
	ExitAppClickListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		activity.finish();
	}
}
