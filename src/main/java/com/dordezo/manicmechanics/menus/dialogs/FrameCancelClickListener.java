package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Cancels the dialog when its outer frame is tapped, firing any cancel listener.
 */
final class FrameCancelClickListener implements OnClickListener {
	private final Dialog d;
	FrameCancelClickListener(final Dialog d) {
		this.d = d;
	}

	@Override
	public final void onClick(final View v) {
		d.cancel();
	}
}
