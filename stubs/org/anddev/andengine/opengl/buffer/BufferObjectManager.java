// Stand-in for the engine's org.anddev.andengine.opengl.buffer.BufferObjectManager, written from the game's
// callers: there are no buffer objects to upload without GL.
package org.anddev.andengine.opengl.buffer;

import javax.microedition.khronos.opengles.GL11;

public class BufferObjectManager {
    public void updateBufferObjects(final GL11 pGL) {
    }
}
