// Stand-in for the engine's org.anddev.andengine.opengl.texture.source.AssetTextureSource, written from the
// game's callers: an image asset (full asset path) whose pixel size is read from its PNG or JPEG header.
// A missing or unreadable asset throws at once.
package org.anddev.andengine.opengl.texture.source;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetTextureSource implements ITextureSource {
    private final Context mContext;
    private final String mAssetPath;
    private final int mWidth;
    private final int mHeight;

    public AssetTextureSource(final Context pContext, final String pAssetPath) {
        mContext = pContext;
        mAssetPath = pAssetPath;
        try (InputStream in = pContext.getAssets().open(pAssetPath)) {
            final int[] size = readImageSize(new DataInputStream(new BufferedInputStream(in)));
            mWidth = size[0];
            mHeight = size[1];
        } catch (final IOException e) {
            // AndEngine only logs a failed read here and goes on, where this stub throws.
            throw new IllegalArgumentException("Cannot read image asset: " + pAssetPath, e);
        }
    }

    private AssetTextureSource(final AssetTextureSource pSource) {
        mContext = pSource.mContext;
        mAssetPath = pSource.mAssetPath;
        mWidth = pSource.mWidth;
        mHeight = pSource.mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public AssetTextureSource clone() {
        return new AssetTextureSource(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + mAssetPath + ")";
    }

    /** {width, height} from a PNG IHDR chunk or a JPEG start-of-frame segment. */
    static int[] readImageSize(final DataInputStream pIn) throws IOException {
        final int b0 = pIn.readUnsignedByte();
        final int b1 = pIn.readUnsignedByte();
        if (b0 == 0x89 && b1 == 'P') {
            pIn.readFully(new byte[14]); // rest of the signature, chunk length, "IHDR"
            return new int[] { pIn.readInt(), pIn.readInt() };
        }
        if (b0 == 0xFF && b1 == 0xD8) {
            while (true) {
                int marker = pIn.readUnsignedByte();
                if (marker != 0xFF) {
                    continue;
                }
                while (marker == 0xFF) {
                    marker = pIn.readUnsignedByte();
                }
                if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD8)) {
                    continue; // segments without a length
                }
                final int length = pIn.readUnsignedShort();
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    pIn.readUnsignedByte(); // sample precision
                    final int height = pIn.readUnsignedShort();
                    return new int[] { pIn.readUnsignedShort(), height };
                }
                pIn.readFully(new byte[Math.max(0, length - 2)]);
            }
        }
        // Only PNG and JPEG are sized here; AndEngine asks BitmapFactory, which also reads GIF and
        // BMP.
        throw new IOException("Not a PNG or JPEG image");
    }
}
