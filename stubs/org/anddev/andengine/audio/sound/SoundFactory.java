// Stand-in for the engine's org.anddev.andengine.audio.sound.SoundFactory, written from the game's callers:
// loads asset sounds (relative to the base path, "mfx/") into a SoundManager.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public final class SoundFactory {
    private static String sAssetBasePath = "";

    private SoundFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /** A missing asset, or a sound manager already released (null), is reported as an IOException. */
    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
        // AndEngine fails with NullPointerException on a null manager, not IOException.
        if (pSoundManager == null) {
            throw new IOException("No sound manager to load " + pAssetPath + " into");
        }
        final AssetFileDescriptor descriptor = pContext.getAssets().openFd(sAssetBasePath + pAssetPath);
        try {
            return new Sound(pSoundManager, pSoundManager.getSoundPool().load(descriptor, 1));
        } finally {
            descriptor.close();
        }
    }
}
