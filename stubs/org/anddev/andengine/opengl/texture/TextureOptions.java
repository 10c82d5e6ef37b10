// Stand-in for the engine's org.anddev.andengine.opengl.texture.TextureOptions, written from the game's callers.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions(false, false);
    public static final TextureOptions BILINEAR = new TextureOptions(true, false);
    public static final TextureOptions REPEATING_BILINEAR = new TextureOptions(true, true);

    /**
     * These two flags are all this stub keeps, unlike the engine's class, which holds the GL
     * filter and wrap modes.
     */
    public final boolean mBilinear;
    public final boolean mRepeating;

    public TextureOptions(final boolean pBilinear, final boolean pRepeating) {
        mBilinear = pBilinear;
        mRepeating = pRepeating;
    }
}
