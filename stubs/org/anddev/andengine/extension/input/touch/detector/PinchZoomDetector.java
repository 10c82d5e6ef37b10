// Stand-in for the engine's org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector, written
// from the game's callers: the zoom factor is the two-finger distance over the distance at pinch start.
package org.anddev.andengine.extension.input.touch.detector;

import android.view.MotionEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
    private final IPinchZoomDetectorListener mListener;
    private final Map<Integer, float[]> mPointers = new LinkedHashMap<Integer, float[]>();
    private boolean mZooming;
    private int mFirstPointerID;
    private int mSecondPointerID;
    private float mStartDistance;

    public PinchZoomDetector(final IPinchZoomDetectorListener pListener) throws MultiTouchException {
        if (!MultiTouch.isSupportedByAndroidVersion()) {
            throw new MultiTouchException();
        }
        mListener = pListener;
    }

    public boolean isZooming() {
        return mZooming;
    }

    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        final int id = pTouchEvent.getPointerID();
        final boolean pinchPointer = mZooming && (id == mFirstPointerID || id == mSecondPointerID);
        switch (pTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                dropLiftedPointers(pTouchEvent.getMotionEvent());
                mPointers.put(id, new float[] { pTouchEvent.getX(), pTouchEvent.getY() });
                if (!mZooming && mPointers.size() >= 2) {
                    final Iterator<Integer> ids = mPointers.keySet().iterator();
                    mFirstPointerID = ids.next();
                    mSecondPointerID = ids.next();
                    mStartDistance = distance();
                    if (mStartDistance > 0) {
                        mZooming = true;
                        mListener.onPinchZoomStarted(this, pTouchEvent);
                    }
                }
                return true;
            case TouchEvent.ACTION_MOVE:
                final float[] position = mPointers.get(id);
                if (position != null) {
                    position[0] = pTouchEvent.getX();
                    position[1] = pTouchEvent.getY();
                }
                if (pinchPointer) {
                    mListener.onPinchZoom(this, pTouchEvent, distance() / mStartDistance);
                }
                return true;
            case TouchEvent.ACTION_UP:
            case TouchEvent.ACTION_CANCEL:
                if (pinchPointer) {
                    mZooming = false;
                    mListener.onPinchZoomFinished(this, pTouchEvent, distance() / mStartDistance);
                }
                mPointers.remove(id);
                return true;
            default:
                return false;
        }
    }

    /** Forgets pointers whose UP never reached the detector. */
    private void dropLiftedPointers(final MotionEvent pMotionEvent) {
        if (pMotionEvent == null) {
            return;
        }
        for (final Iterator<Integer> it = mPointers.keySet().iterator(); it.hasNext(); ) {
            final int id = it.next();
            if (pMotionEvent.findPointerIndex(id) < 0) {
                it.remove();
            }
        }
        if (mZooming && !(mPointers.containsKey(mFirstPointerID) && mPointers.containsKey(mSecondPointerID))) {
            mZooming = false;
        }
    }

    private float distance() {
        final float[] a = mPointers.get(mFirstPointerID);
        final float[] b = mPointers.get(mSecondPointerID);
        return (float) Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    public interface IPinchZoomDetectorListener {
        void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

        void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

        void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
    }
}
