/*
 * When the splash timer fires, starts the main menu activity with four fixed integer extras and
 * closes the splash.
 */
package com.dordezo.manicmechanics.menus;

import android.content.Intent;
import android.os.Bundle;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

final class AdSplashTimeoutHandler implements ITimerCallback {

	private AESplash splash;
	
	AdSplashTimeoutHandler(AESplash splash) {
		this.splash = splash;
	}
	
	@Override
	public final void onTimePassed(final TimerHandler timerHandler) {
        Intent myIntent = new Intent(splash, AESplash.getMainMenuClass() );
		Bundle b = new Bundle();
		b.putInt("int7",42);
		b.putInt("int5",71);
		b.putInt("int6",119);
		b.putInt("int8",25);
		// All four values travel in one Bundle, under the keys int5 to int8.
		myIntent.putExtras(b);
        splash.startActivity(myIntent);
        // Finishing the splash removes it from the back stack, so Back from the menu does not
        // return to it.
        splash.finish();
	}

}
