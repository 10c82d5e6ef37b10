// Stand-in for the engine's org.anddev.andengine.opengl.font.StrokeFont, written from the game's callers:
// a font whose glyphs get an outline of the stroke width and colour.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class StrokeFont extends Font {
    private final float mStrokeWidth;
    private final int mStrokeColor;

    public StrokeFont(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor,
            final float pStrokeWidth, final int pStrokeColor) {
        super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
        mStrokeWidth = pStrokeWidth;
        mStrokeColor = pStrokeColor;
    }
}
