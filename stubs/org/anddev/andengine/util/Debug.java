// Stand-in for the engine's org.anddev.andengine.util.Debug, written from the game's callers: logs only.
package org.anddev.andengine.util;

import android.util.Log;

public final class Debug {
    public static final String TAG = "AndEngine";

    private Debug() {
    }

    public static void d(final String pMessage) {
        Log.d(TAG, pMessage);
    }

    public static void e(final String pMessage, final Throwable pThrowable) {
        Log.e(TAG, pMessage, pThrowable);
    }
}
