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
		// The toggle shows playing, without firing its release action, so its next press stops the
		// machine and puts the saved layout back.
		level.hud.controls.editButton.setToggled(true);
		level.hud.controls.editButton.releaseSilently();
	}	
}
