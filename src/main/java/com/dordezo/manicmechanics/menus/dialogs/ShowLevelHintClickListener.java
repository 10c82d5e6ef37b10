/*
 * Closes the held dialog with dismiss(), which skips its cancel listener, then asks the level to
 * show dialog id 6. The holder must be filled before the first tap.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.ValueHolder;

final class ShowLevelHintClickListener implements OnClickListener {
	private final ValueHolder<Dialog> dialog;
	private final Level parentLevel;
	ShowLevelHintClickListener(final ValueHolder<Dialog> dialog, final Level parentLevel) {
		this.dialog = dialog;
		this.parentLevel = parentLevel;
	}

	@Override
	public final void onClick(final View v) {
			dialog.value.dismiss();
		parentLevel.showDialogNow(6);
	}
}
