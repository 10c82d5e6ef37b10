// Stand-in for the engine's org.anddev.andengine.engine.handler.timer.TimerHandler, written from the game's
// callers: calls back once, after its seconds of updates have passed.
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final ITimerCallback mTimerCallback;
    private float mSecondsElapsed;
    private boolean mCallbackTriggered;

    public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mTimerCallback = pTimerCallback;
    }

    public void onUpdate(final float pSecondsElapsed) {
        if (!mCallbackTriggered) {
            mSecondsElapsed += pSecondsElapsed;
            if (mSecondsElapsed >= mTimerSeconds) {
                mCallbackTriggered = true;
                mTimerCallback.onTimePassed(this);
            }
        }
    }

    public void reset() {
        mCallbackTriggered = false;
        mSecondsElapsed = 0;
    }
}
