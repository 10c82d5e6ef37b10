package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Cancels the dialog when its body is tapped, firing any cancel listener.
 */
final class InfoCancelClickListener implements OnClickListener {
	private final Dialog d;
	InfoCancelClickListener(final Dialog d) {
		this.d = d;
	}

	@Override
	public final void onClick(final View v) {
		d.cancel();
	}
}
