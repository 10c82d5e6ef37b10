/*
 * Callback that casts the received data to Void and forwards it to the wrapped callback.
 */
package com.dordezo.manicmechanics;

import org.anddev.andengine.util.Callback;

final class VoidCallbackAdapter implements Callback {
	private final Callback callback;

	VoidCallbackAdapter(final LevelDatabaseHelper helper, final Callback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onCallback(final Object pData) {
		// Data that is neither null nor a Void would fail this cast.
		final Void pVoid = (Void)pData;
		callback.onCallback(pVoid);
	}
}
