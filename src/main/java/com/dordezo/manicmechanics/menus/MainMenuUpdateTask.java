/*
 * Runnable that calls startMenuTransition on the held main menu when run.
 */
package com.dordezo.manicmechanics.menus;

final class MainMenuUpdateTask implements Runnable {

	private MainMenu menu;
	
	MainMenuUpdateTask(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void run() {
		menu.startMenuTransition();
	}

}
