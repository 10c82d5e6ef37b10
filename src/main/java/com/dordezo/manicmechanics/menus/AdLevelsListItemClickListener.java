/*
 * Opens the tapped level from the AdLevelsList, but only when that level is unlocked.
 */
package com.dordezo.manicmechanics.menus;

import android.view.View;
import android.widget.AdapterView;

import com.dordezo.manicmechanics.info.LevelListingInfo;

final class AdLevelsListItemClickListener implements AdapterView.OnItemClickListener {

	private AdLevelsList list;
	
	AdLevelsListItemClickListener(AdLevelsList activity) {
		this.list = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes list.levels directly, and a tap on a locked row does nothing.
		if( list.levels.get(position).unlocked ) {
			LevelLauncher.launchLevel( list, list.levels.get(position).number );
		}
	}

}
