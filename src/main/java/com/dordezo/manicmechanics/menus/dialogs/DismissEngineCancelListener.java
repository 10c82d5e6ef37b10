package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dordezo.manicmechanics.Level;

/**
 * On cancel the play toggle is marked and drawn toggled (playing), leaving the engine as it is.
 */
final class DismissEngineCancelListener implements OnCancelListener {
	private final Level level;
	DismissEngineCancelListener(final Level level) {
		this.level = level;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		level.hud.controls.editButton.setToggled(true);
		level.hud.controls.editButton.releaseSilently();
	}
}
