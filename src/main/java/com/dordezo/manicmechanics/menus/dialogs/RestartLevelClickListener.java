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
		// The reload is asynchronous; item/RestartLevelCallback rebuilds the bodies once the saved
		// layout is back.
		level.levelManager.restart();
		// The toggle is reset without firing its release action.
		level.hud.controls.editButton.setToggled(false);
		level.hud.controls.editButton.releaseSilently();
	}	
}
