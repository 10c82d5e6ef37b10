package com.dordezo.manicmechanics.menus;

final class MenuTransitionTask implements Runnable {

	private MainMenu menu;
	
	MenuTransitionTask(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void run() {
		menu.startMenuTransition();
	}

}
