// Stand-in for the engine's org.anddev.andengine.engine.handler.timer.ITimerCallback, written from the game's callers.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
