// Stand-in for the engine's org.anddev.andengine.opengl.texture.region.TextureRegion, written from the
// game's callers: a rectangle of a texture, as large as the image placed there.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {
    protected final Texture mTexture;
    protected final int mTexturePositionX;
    protected final int mTexturePositionY;
    protected int mWidth;
    protected int mHeight;

    public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
        mTexture = pTexture;
        mTexturePositionX = pTexturePositionX;
        mTexturePositionY = pTexturePositionY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setWidth(final int pWidth) {
        mWidth = pWidth;
    }

    public void setHeight(final int pHeight) {
        mHeight = pHeight;
    }
}
