// Stand-in for the engine's texture manager (org.anddev.andengine.opengl.texture), written from the game's
// callers: loading queues a texture, updateTextures marks the queued ones as loaded (no GL upload).
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {
    private final Set<Texture> mManaged = new HashSet<Texture>();
    private final List<Texture> mToBeLoaded = new ArrayList<Texture>();

    /** Returns false if the texture was already managed. */
    public synchronized boolean loadTexture(final Texture pTexture) {
        if (!mManaged.add(pTexture)) {
            return false;
        }
        mToBeLoaded.add(pTexture);
        return true;
    }

    public synchronized void updateTextures(final GL10 pGL) {
        for (final Texture texture : mToBeLoaded) {
            texture.setLoadedToHardware(true);
        }
        mToBeLoaded.clear();
    }
}
