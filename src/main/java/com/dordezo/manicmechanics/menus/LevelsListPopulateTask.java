/*
 * Replaces the LevelsList contents with the levels returned by the repository, then tells the
 * adapter its data changed and makes the list view visible.
 */
package com.dordezo.manicmechanics.menus;

import android.view.View;

import com.dordezo.manicmechanics.LevelDatabaseHelper;

final class LevelsListPopulateTask implements Runnable {

	private LevelsList levelsList;
	private final LevelDatabaseHelper levelRepository;

	LevelsListPopulateTask(LevelsList list, LevelDatabaseHelper levelRepository) {
		this.levelsList = list;
		this.levelRepository = levelRepository;
	}

	@Override
	public final void run() {
		// Clearing before addAll keeps repeated runs from duplicating rows.
		levelsList.levels.clear();
		levelsList.levels.addAll( levelRepository.getAllLevels( false ) );
		levelsList.adapter.notifyDataSetChanged();
		levelsList.listView.setVisibility(View.VISIBLE);
	}

}
