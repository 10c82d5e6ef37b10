// Stand-in for the engine's org.anddev.andengine.opengl.view.RenderSurfaceView, written from the game's
// callers: a plain view (no GL surface) whose touches go to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    private final Engine mEngine;

    public RenderSurfaceView(final Context pContext, final Engine pEngine) {
        super(pContext);
        mEngine = pEngine;
    }

    /** There is no EGL configuration to choose. */
    public void setEGLConfigChooser(final boolean pNeedDepthBuffer) {
    }

    /** Connects the view to its engine: touches go to Engine.onTouch. */
    public void applyRenderer() {
        setOnTouchListener(mEngine);
    }
}
