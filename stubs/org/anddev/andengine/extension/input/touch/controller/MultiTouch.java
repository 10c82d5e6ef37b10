// Stand-in for the engine's org.anddev.andengine.extension.input.touch.controller.MultiTouch, written from the game's callers.
package org.anddev.andengine.extension.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class MultiTouch {
    private MultiTouch() {
    }

    /** Multiple pointers arrived with Android 2.0 (API 5). */
    public static boolean isSupportedByAndroidVersion() {
        return Build.VERSION.SDK_INT >= 5;
    }

    public static boolean isSupported(final Context pContext) {
        return isSupportedByAndroidVersion()
                && pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
