package com.dordezo.manicmechanics.menus.dialogs;

import android.content.DialogInterface;

import com.dordezo.manicmechanics.Level;

final class RestartLevelClickListener implements DialogInterface.OnClickListener{
	private final Level level;
	
	RestartLevelClickListener(Level level){
		this.level = level;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Clearing is asynchronous; the reload happens in RestartLevelCallback once the level is
		// cleared.
		level.levelManager.clearLevel(new RestartLevelCallback(this, level));
		// The toggle is reset without firing its release action.
		level.hud.controls.toggleButton.setToggled(false);
		level.hud.controls.toggleButton.releaseSilently();
	}	
}
