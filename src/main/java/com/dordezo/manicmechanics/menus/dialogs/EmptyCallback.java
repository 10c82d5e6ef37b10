package com.dordezo.manicmechanics.menus.dialogs;

import org.anddev.andengine.util.Callback;

/**
 * Callback that does nothing; the constructor argument is ignored.
 */
final class EmptyCallback implements Callback{
	EmptyCallback(RestartLevelCallback callback){} //note we need instance of outer class
	@Override
	public final void onCallback(final Object pCallbackValue) {}
}
