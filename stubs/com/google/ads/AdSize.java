// Stand-in for the ad SDK class AdSize, written from the game's callers: the ad slot size; `a` is
// the standard banner.
package com.google.ads;

public final class AdSize {
    public static final AdSize a = new AdSize(320, 50);

    public final int width;
    public final int height;

    private AdSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
