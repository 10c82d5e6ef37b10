/*
 * Dialog button handler that turns the level's edit button off and then runs its release action,
 * so releasing that button takes effect.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;

import com.dordezo.manicmechanics.Level;

final class ConfirmQuitClickListener implements DialogInterface.OnClickListener {
	private final Level level;

	ConfirmQuitClickListener(Level level) {
		this.level = level;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		level.hud.controls.editButton.setToggled(false);
		level.hud.controls.editButton.releaseAction();
	}
}
