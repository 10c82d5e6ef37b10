/*
 * Closes the held dialog with dismiss(), so its cancel listener does not run, then asks the level
 * to show dialog id 8. The holder must be filled before the first tap.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.ValueHolder;

final class ShowEndLevelClickListener implements OnClickListener {
	private final ValueHolder<Dialog> dialog;
	private final Level parentLevel;
	ShowEndLevelClickListener(final ValueHolder<Dialog> dialog, final Level parentLevel) {
		this.dialog = dialog;
		this.parentLevel = parentLevel;
	}

	@Override
	public final void onClick(final View v) {
			dialog.value.dismiss();
		parentLevel.showDialogNow(8);
	}
}
