package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dordezo.manicmechanics.Level;

/**
 * On cancel the play button is marked and drawn inactive, leaving the engine as it is.
 */
final class DismissEngineCancelListener implements OnCancelListener {
	private final Level level;
	DismissEngineCancelListener(final Level level) {
		this.level = level;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		level.hud.controls.playButton.setActive(false);
		level.hud.controls.playButton.showInactive();
	}
}
