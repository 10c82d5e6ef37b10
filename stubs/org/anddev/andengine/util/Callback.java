// Stand-in for the engine's org.anddev.andengine.util.Callback, written from the game's callers.
package org.anddev.andengine.util;

public interface Callback {
    void onCallback(Object pCallbackValue);
}
