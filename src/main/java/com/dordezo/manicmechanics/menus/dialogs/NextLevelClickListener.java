/*
 * Closes the held dialog, launches the level whose type is one above the current one, restarts the
 * engine and finishes this level activity.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Dialog;
import android.view.View;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.ValueHolder;
import com.dordezo.manicmechanics.menus.LevelLauncher;

final class NextLevelClickListener implements View.OnClickListener{
	private final ValueHolder<Dialog> dialogHolder;
	private final Level level;
	
	NextLevelClickListener(ValueHolder<Dialog> dialogHolder, Level level){
		this.dialogHolder = dialogHolder;
		this.level = level;
	}
	@Override
	public final void onClick(final View v) {
		// The holder is read at click time, so its value must be set before the tap.
		this.dialogHolder.value.dismiss();
		
		LevelLauncher.launchLevel(this.level, level.levelType + 1);
		
		this.level.getEngine().start();
		this.level.finish();
	}
}
