// Stand-in for the engine's org.anddev.andengine.extension.input.touch.controller.MultiTouchException, written from the game's callers.
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchException extends Exception {
    private static final long serialVersionUID = 1L;

    public MultiTouchException() {
        super("Multitouch is not supported on this Android version.");
    }
}
