/*
 * Clears the main menu's scene entities, then starts the given intent's activity, so the scene is
 * emptied before the menu is left.
 */
package com.dordezo.manicmechanics.menus;

import android.content.Intent;

final class MainMenuIntentTask implements Runnable {

	private MainMenu menu;
	private final Intent intent;

	MainMenuIntentTask(MainMenu menu, Intent intent) {
		this.menu = menu;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		menu.clearSceneEntities();
		menu.startActivityDirectly(intent);
	}

}
