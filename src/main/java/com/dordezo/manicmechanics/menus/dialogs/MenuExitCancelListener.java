/*
 * When the dialog is cancelled, for example with the back key, this asks the owning level to show
 * dialog id 5 through showDialogNow.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dordezo.manicmechanics.Level;

final class MenuExitCancelListener implements OnCancelListener {
	private final Level level;
	MenuExitCancelListener(final Level level) {
		this.level = level;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		level.showDialogNow(5);
	}

}
