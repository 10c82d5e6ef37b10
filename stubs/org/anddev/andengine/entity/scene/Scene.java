// Stand-in for the engine's org.anddev.andengine.entity.scene.Scene, written from the game's callers:
// layers (0 = bottom), update handlers, a runnable queue, a background and touch dispatch to touch areas
// (area first, then the area listener) and finally to the scene touch listener.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.RunnableHandler;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {
    private final ILayer[] mLayers;
    private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    private final RunnableHandler mRunnableHandler = new RunnableHandler();
    private IBackground mBackground;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private IOnAreaTouchListener mOnAreaTouchListener;
    private boolean mOnAreaTouchTraversalFrontToBack;

    public Scene(final int pLayerCount) {
        mLayers = new ILayer[pLayerCount];
        for (int i = 0; i < pLayerCount; i++) {
            mLayers[i] = new Layer();
        }
    }

    public ILayer getLayer(final int pLayerIndex) {
        return mLayers[pLayerIndex];
    }

    public int getLayerCount() {
        return mLayers.length;
    }

    public ILayer getBottomLayer() {
        return mLayers[0];
    }

    public ILayer getTopLayer() {
        return mLayers[mLayers.length - 1];
    }

    public void setBackground(final IBackground pBackground) {
        mBackground = pBackground;
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
        mOnAreaTouchListener = pOnAreaTouchListener;
    }

    /** The topmost areas get a touch first: top layer first, the last registered first. */
    public void setOnAreaTouchTraversalFrontToBack() {
        mOnAreaTouchTraversalFrontToBack = true;
    }

    public void registerTouchArea(final ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    /** Drops the touch areas registered on the scene itself (the layers keep theirs). */
    public void clearTouchAreas() {
        mTouchAreas.clear();
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    /** Runs the runnable on the update thread at the start of this scene's next update. */
    public void postRunnable(final Runnable pRunnable) {
        mRunnableHandler.postRunnable(pRunnable);
    }

    /** The game calls this after emptying the layers; handlers, listeners and queued runnables stay. */
    public void reset() {
    }

    /** One tick: posted runnables, update handlers, then every entity of every layer, bottom up. */
    public void onUpdate(final float pSecondsElapsed) {
        mRunnableHandler.onUpdate(pSecondsElapsed);
        for (final IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (final ILayer layer : mLayers) {
            layer.onUpdate(pSecondsElapsed);
        }
    }

    public void onDraw(final GL10 pGL, final Camera pCamera) {
        if (mBackground != null) {
            mBackground.onDraw(pGL, pCamera);
        }
        for (final ILayer layer : mLayers) {
            layer.onDraw(pGL, pCamera);
        }
    }

    /** Offers the event (in this scene's coordinates) to the touch areas, then to the scene listener. */
    public boolean onSceneTouchEvent(final TouchEvent pTouchEvent) {
        final float x = pTouchEvent.getX();
        final float y = pTouchEvent.getY();
        for (final ITouchArea area : touchAreasInTraversalOrder()) {
            if (area.contains(x, y)) {
                final float[] local = area instanceof Shape ? ((Shape) area).convertSceneToLocalCoordinates(x, y) : null;
                final float localX = local == null ? x : local[0];
                final float localY = local == null ? y : local[1];
                if (area.onAreaTouched(pTouchEvent, localX, localY)) {
                    return true;
                }
                final IOnAreaTouchListener listener = mOnAreaTouchListener;
                if (listener != null && listener.onAreaTouched(pTouchEvent, area, localX, localY)) {
                    return true;
                }
            }
        }
        final IOnSceneTouchListener listener = mOnSceneTouchListener;
        return listener != null && listener.onSceneTouchEvent(this, pTouchEvent);
    }

    private List<ITouchArea> touchAreasInTraversalOrder() {
        final List<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
        for (final ILayer layer : mLayers) {
            areas.addAll(layer.getTouchAreas());
        }
        if (mOnAreaTouchTraversalFrontToBack) {
            java.util.Collections.reverse(areas);
        }
        return areas;
    }

    public interface ITouchArea {
        boolean contains(float pX, float pY);

        boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }

    public interface IOnAreaTouchListener {
        boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }
}
