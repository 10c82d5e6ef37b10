/*
 * Refills the AdLevelsList with level info fetched one level at a time, then tells the adapter its
 * data changed and makes the list view visible.
 */
package com.dordezo.manicmechanics.menus;

import android.view.View;

import com.dordezo.manicmechanics.LevelDatabaseHelper;

final class AdLevelsListPopulateTask implements Runnable {

	private AdLevelsList list;
	private final int count;
	private final LevelDatabaseHelper levelRepository;

	AdLevelsListPopulateTask(AdLevelsList list, int count, LevelDatabaseHelper levelRepository) {
		this.list = list;
		this.count = count;
		this.levelRepository = levelRepository;
	}

	@Override
	public final void run() {
		// Clearing first keeps repeated runs from appending duplicate rows.
		list.levels.clear();
		// Numbers run from 1 to count inclusive, so count 3 fetches levels 1, 2 and 3, and count 0
		// leaves the list empty.
		for( int i = 1; i <= count; i++ ) {
			list.levels.add( levelRepository.getLevelInfo( i) );
		}
		list.adapter.notifyDataSetChanged();
		list.listView.setVisibility(View.VISIBLE);
	}

}
