/*
 * Opens the tapped level from the LevelsList, but only when that level is unlocked.
 */
package com.dordezo.manicmechanics.menus;

import android.view.View;
import android.widget.AdapterView;

import com.dordezo.manicmechanics.info.LevelListingInfo;

final class LevelsListItemClickListener implements AdapterView.OnItemClickListener {

	private LevelsList levelsList;
	
	LevelsListItemClickListener(LevelsList activity) {
		this.levelsList = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes levelsList.levels, which must match the adapter's row order, and a
		// tap on a locked row does nothing.
		if( levelsList.levels.get(position).unlocked ) {
			LevelLauncher.launchLevel( levelsList, levelsList.levels.get(position).number );
		}
	}

}
