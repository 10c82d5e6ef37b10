// Stand-in for the engine's update-handler interface (org.anddev.andengine), written from the
// game's callers: something the engine or a scene calls once per update-thread tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
