/*
 * Click listener that finishes the AdLevelsList activity it holds, closing that screen on any
 * click.
 */
package com.dordezo.manicmechanics.menus;

import android.view.View;

final class AdLevelsListCloseListener implements View.OnClickListener {

	private AdLevelsList list;
	
	AdLevelsListCloseListener(AdLevelsList levelsList) {
		this.list = levelsList;
	}
	
	@Override
	public final void onClick(View v) {
		list.finish();
	}

}
