// Stand-in for the engine's org.anddev.andengine.entity.util.FPSLogger, written from the game's callers:
// logs the frame rate about once a second.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.Debug;

public class FPSLogger implements IUpdateHandler {
    private float mSeconds;
    private int mFrames;

    public FPSLogger() {
    }

    public void onUpdate(final float pSecondsElapsed) {
        mSeconds += pSecondsElapsed;
        mFrames++;
        if (mSeconds >= 1) {
            Debug.d(String.format(java.util.Locale.US, "FPS: %.2f", mFrames / mSeconds));
            reset();
        }
    }

    public void reset() {
        mSeconds = 0;
        mFrames = 0;
    }
}
