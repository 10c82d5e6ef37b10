// Stand-in for the engine's font manager (org.anddev.andengine.opengl.font), written from the game's
// callers: records the loaded fonts; there are no glyphs to upload without GL.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class FontManager {
    private final List<Font> mFonts = new ArrayList<Font>();

    public synchronized void loadFont(final Font pFont) {
        if (!mFonts.contains(pFont)) {
            mFonts.add(pFont);
        }
    }

    public synchronized void updateFonts(final GL10 pGL) {
    }
}
