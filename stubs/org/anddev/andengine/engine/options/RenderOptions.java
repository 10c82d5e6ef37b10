// Stand-in for the engine's org.anddev.andengine.engine.options.RenderOptions, written from the game's callers.
package org.anddev.andengine.engine.options;

public class RenderOptions {
    private boolean mDisableExtensionVertexBufferObjects;

    public RenderOptions disableExtensionVertexBufferObjects() {
        mDisableExtensionVertexBufferObjects = true;
        return this;
    }
}
