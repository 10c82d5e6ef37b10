/*
 * When the splash timer fires, starts whichever activity Splash.getNextActivity returns and
 * finishes the splash.
 */
package com.dordezo.manicmechanics.menus;

import android.content.Intent;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

final class SplashTimeoutHandler implements ITimerCallback {

	private Splash splash;
	
	SplashTimeoutHandler(Splash splash) {
		this.splash = splash;
	}
	
	@Override
	public final void onTimePassed(final TimerHandler timerHandler) {
        Intent myIntent = new Intent(splash, Splash.getNextActivity() );
        splash.startActivity(myIntent);
        // Finishing removes the splash from the back stack, so Back will not return to it.
        splash.finish();
	}

}
