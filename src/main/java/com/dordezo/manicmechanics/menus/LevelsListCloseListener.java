/*
 * Click listener that finishes the LevelsList activity it holds, closing that screen on any click.
 */
package com.dordezo.manicmechanics.menus;

import android.view.View;

final class LevelsListCloseListener implements View.OnClickListener {

	private LevelsList levelsList;
	
	LevelsListCloseListener(LevelsList levelsList) {
		this.levelsList = levelsList;
	}
	
	@Override
	public final void onClick(View v) {
		levelsList.finish();
	}

}
