// Stand-in for the engine's org.anddev.andengine.opengl.texture.source.decorator.TextureSourceDecorator,
// written from the game's callers: wraps a source and draws over its bitmap (when one is made).
package org.anddev.andengine.opengl.texture.source.decorator;

import android.graphics.Canvas;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

public abstract class TextureSourceDecorator implements ITextureSource {
    protected final ITextureSource mTextureSource;

    public TextureSourceDecorator(final ITextureSource pTextureSource) {
        mTextureSource = pTextureSource;
    }

    public int getWidth() {
        return mTextureSource.getWidth();
    }

    public int getHeight() {
        return mTextureSource.getHeight();
    }

    @Override
    public abstract TextureSourceDecorator clone();

    protected abstract void onDecorateBitmap(Canvas pCanvas);
}
