/*
 * Starts the Level activity for a level number, passed as the int extra "NUMBER".
 */
package com.dordezo.manicmechanics.menus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordezo.manicmechanics.Level;

public final class LevelLauncher {
	
	public static void launchLevel(final Context context, int level) {
		Intent myIntent = new Intent(context, Level.class);
		Bundle bundle = new Bundle();
		bundle.putInt("NUMBER", level);
		myIntent.putExtras(bundle);
    	// The context must be able to start activities; both list screens pass their own activity.
    	context.startActivity(myIntent);
	}
	
}
