// Stand-in for the engine's org.anddev.andengine.opengl.font.Font, written from the game's callers:
// measures text with android.graphics.Paint (no glyph texture is drawn).
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {
    protected final Texture mTexture;
    protected final Paint mPaint = new Paint();

    public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        mTexture = pTexture;
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
    }

    public int getLineHeight() {
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public int getStringWidth(final String pText) {
        return (int) Math.ceil(mPaint.measureText(pText));
    }
}
