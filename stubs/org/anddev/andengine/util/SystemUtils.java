// Stand-in for the engine's org.anddev.andengine.util.SystemUtils, written from the game's callers.
package org.anddev.andengine.util;

import android.os.Build;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isAndroidVersionOrHigher(final int pBuildVersionCode) {
        return Build.VERSION.SDK_INT >= pBuildVersionCode;
    }
}
