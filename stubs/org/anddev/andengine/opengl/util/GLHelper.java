// Stand-in for the engine's org.anddev.andengine.opengl.util.GLHelper, written from the game's callers.
package org.anddev.andengine.opengl.util;

public final class GLHelper {
    /** Whether the GL driver offers vertex buffer objects; there is no driver here. */
    public static boolean EXTENSIONS_VERTEXBUFFEROBJECTS = false;

    private GLHelper() {
    }
}
