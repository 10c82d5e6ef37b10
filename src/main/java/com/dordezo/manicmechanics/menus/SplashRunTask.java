/*
 * Runnable that calls handleLoadComplete on the held splash when run.
 */
package com.dordezo.manicmechanics.menus;

final class SplashRunTask implements Runnable {

	private Splash splash;
	
	SplashRunTask(Splash splash) {
		this.splash = splash;
	}
	
	@Override
	public final void run() {
		splash.handleLoadComplete();
	}

}
