package com.dordezo.manicmechanics.menus;

final class MainMenuRefreshTask implements Runnable {

	private MainMenu menu;
	
	MainMenuRefreshTask(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void run() {
		menu.startMenuTransition();
	}

}
