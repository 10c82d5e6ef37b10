package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;

import com.dordezo.manicmechanics.Level;

final class LevelCompleteCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	private final Level level;
	LevelCompleteCancelListener(final Level level) {
		this.level = level;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// debugMessage is unused; the engine lookup still needs a non-null engine.
		String debugMessage = "level complete dialog was canceled, engine is running: "
						+ level.getEngine().isRunning();
		// After cancelling, the play toggle is shown toggled, so its next press goes back to editing
		// instead of saving the played layout.
		level.hud.controls.editButton.setToggled(true);
		level.hud.controls.editButton.releaseSilently();
	}
}
