package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.ValueHolder;

/**
 * Dismisses without the cancel listener, then resumes the level and shows the play toggle untoggled
 * (editing).
 */
final class ResumeLevelClickListener implements OnClickListener {
	private final ValueHolder<Dialog> dialog;
	private final Level level;
	ResumeLevelClickListener(final ValueHolder<Dialog> dialog, final Level level) {
		this.dialog = dialog;
		this.level = level;
	}

	@Override
	public final void onClick(final View v) {
		dialog.value.dismiss();
		level.levelManager.resume(null);
		level.hud.controls.editButton.setToggled(false);
		level.hud.controls.editButton.releaseSilently();
	}
}
