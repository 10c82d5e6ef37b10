/*
 * A Callback that ignores the value it is given; its constructor keeps nothing from its argument.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import org.anddev.andengine.util.Callback;

final class NoOpCallback implements Callback {
	NoOpCallback(ResetLevelClickListener resetLevelClickListener) {
	}

	@Override
	public final void onCallback(Object pCallbackValue) {
		// Do nothing
	}
}
