package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the dialog when the view it is set on (text, scroll area, body or frame) is tapped.
 */
final class CancelDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	
	CancelDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		// Cancel, not dismiss, so any cancel listener on the dialog also runs.
		this.dialog.cancel();
	}

}
