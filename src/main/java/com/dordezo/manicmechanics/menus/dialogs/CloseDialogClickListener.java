package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	
	CloseDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		// Same as CancelDialogClickListener: cancels the dialog.
		this.dialog.cancel();
	}

}
