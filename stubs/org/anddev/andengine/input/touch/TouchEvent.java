// Stand-in for the engine's org.anddev.andengine.input.touch.TouchEvent, written from the game's callers:
// one pointer's action at a mutable position (cameras convert it in place).
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

    private float mX;
    private float mY;
    private int mAction;
    private int mPointerID;
    private MotionEvent mMotionEvent;

    public TouchEvent() {
    }

    public void set(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public void set(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
        mX = pX;
        mY = pY;
        mAction = pAction;
        mPointerID = pPointerID;
        mMotionEvent = pMotionEvent;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getAction() {
        return mAction;
    }

    public int getPointerID() {
        return mPointerID;
    }

    public MotionEvent getMotionEvent() {
        return mMotionEvent;
    }
}
