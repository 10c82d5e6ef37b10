/*
 * Texture-source decorator that paints a soft-edged filled circle centered on the decorated
 * bitmap, white unless the private constructor is given another color.
 */
package com.dordezo.manicmechanics.sprites;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.opengl.texture.source.decorator.TextureSourceDecorator;
import org.anddev.andengine.util.ColorUtils;

public final class BlurCircleTextureSource extends TextureSourceDecorator {
    private final Paint paint;
    private final int color;
    private final float radius;

    /**
     * Returns a fresh decorator over the same source with the same color and radius; its Paint is
     * rebuilt rather than shared.
     */
    @Override
    public final TextureSourceDecorator clone() {
        return this.copy();
    }

    private BlurCircleTextureSource(final ITextureSource pTextureSource, final int pColor, float pRadius) {
        super(pTextureSource);
        this.paint = new Paint();
        this.color = pColor;
        this.radius = pRadius;
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(pColor);
        // The blur spans 15% of the radius and the circle is drawn at 85%, so with radius 40 a
        // blur of 6 around a 34 edge reaches about 40.
        this.paint.setMaskFilter(new BlurMaskFilter(this.radius * 0.15f, BlurMaskFilter.Blur.NORMAL));
    }

    public BlurCircleTextureSource(final ITextureSource pTextureSource, float pRadius) {
        this(pTextureSource, ColorUtils.RGBToColor(1.0f, 1.0f, 1.0f), pRadius);
    }

    private BlurCircleTextureSource copy() {
        return new BlurCircleTextureSource(this.mTextureSource, this.color, this.radius);
    }

    @Override
    protected final void onDecorateBitmap(final Canvas pCanvas) {
        // Integer halves: a 65-wide bitmap centers at x 32.
        pCanvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.radius * 0.85f, this.paint);
    }
}
