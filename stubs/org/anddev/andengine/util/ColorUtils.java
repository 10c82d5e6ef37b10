// Stand-in for the engine's org.anddev.andengine.util.ColorUtils, written from the game's callers.
package org.anddev.andengine.util;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** Channels from 0 to 1; returns an opaque ARGB colour. */
    public static int RGBToColor(final float pRed, final float pGreen, final float pBlue) {
        return 0xFF000000 | (channel(pRed) << 16) | (channel(pGreen) << 8) | channel(pBlue);
    }

    private static int channel(final float pValue) {
        return Math.round(Math.max(0, Math.min(1, pValue)) * 255);
    }
}
