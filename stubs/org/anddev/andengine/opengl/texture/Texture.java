// Stand-in for the engine's org.anddev.andengine.opengl.texture.Texture, written from the game's callers:
// an atlas that records which sources were placed where (nothing is uploaded).
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class Texture {
    private final int mWidth;
    private final int mHeight;
    private final TextureOptions mTextureOptions;
    private final List<Placement> mPlacements = new ArrayList<Placement>();
    private boolean mLoadedToHardware;

    public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureOptions = pTextureOptions;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Placements are recorded without any bounds check in this stub, whereas the engine's Texture
     * throws IllegalArgumentException for a source placed at a negative position or past its edge.
     */
    public synchronized void addTextureSource(final ITextureSource pTextureSource, final int pTexturePositionX, final int pTexturePositionY) {
        mPlacements.add(new Placement(pTextureSource, pTexturePositionX, pTexturePositionY));
    }

    public void setLoadedToHardware(final boolean pLoadedToHardware) {
        mLoadedToHardware = pLoadedToHardware;
    }

    private static final class Placement {
        final ITextureSource mSource;
        final int mX;
        final int mY;

        Placement(final ITextureSource pSource, final int pX, final int pY) {
            mSource = pSource;
            mX = pX;
            mY = pY;
        }
    }
}
