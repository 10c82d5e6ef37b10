// Stand-in for the engine's org.anddev.andengine.opengl.texture.TextureFactory, written from the game's callers.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

public final class TextureFactory {
    private TextureFactory() {
    }

    /** A texture with power-of-two sides large enough for the source. */
    public static Texture createForTextureSourceSize(final ITextureSource pTextureSource, final TextureOptions pTextureOptions) {
        return new Texture(powerOfTwo(pTextureSource.getWidth()), powerOfTwo(pTextureSource.getHeight()), pTextureOptions);
    }

    private static int powerOfTwo(final int pValue) {
        int result = 1;
        while (result < pValue) {
            result <<= 1;
        }
        return result;
    }
}
