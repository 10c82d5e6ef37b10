// Stand-in for the engine's org.anddev.andengine.opengl.texture.region.TextureRegionFactory, written from
// the game's callers: regions are as large as their images (read from the asset headers) and placed at
// the given atlas position; asset names are relative to the base path ("gfx/").
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public final class TextureRegionFactory {
    private static String sAssetBasePath = "";

    private TextureRegionFactory() {
    }

    /**
     * The base path is stored unchecked and simply put in front of each asset name, so it needs
     * its trailing slash; the engine's factory throws for a non-empty path without one, this stub
     * does not.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
            final int pTexturePositionX, final int pTexturePositionY) {
        return createFromSource(pTexture, new AssetTextureSource(pContext, sAssetBasePath + pAssetPath), pTexturePositionX, pTexturePositionY);
    }

    public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
            final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
        return createTiledFromSource(pTexture, new AssetTextureSource(pContext, sAssetBasePath + pAssetPath),
                pTexturePositionX, pTexturePositionY, pTileColumns, pTileRows);
    }

    public static TextureRegion createFromSource(final Texture pTexture, final ITextureSource pTextureSource,
            final int pTexturePositionX, final int pTexturePositionY) {
        pTexture.addTextureSource(pTextureSource, pTexturePositionX, pTexturePositionY);
        return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pTextureSource.getWidth(), pTextureSource.getHeight());
    }

    public static TiledTextureRegion createTiledFromSource(final Texture pTexture, final ITextureSource pTextureSource,
            final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
        pTexture.addTextureSource(pTextureSource, pTexturePositionX, pTexturePositionY);
        return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pTextureSource.getWidth(), pTextureSource.getHeight(),
                pTileColumns, pTileRows);
    }
}
