// Stand-in for the engine's org.anddev.andengine.engine.Engine, written from the game's callers: while
// started, a thread named "UpdateThread" ticks about 60 times a second (queued runnables, update handlers,
// then the scene, the camera and its HUD); touches go to the HUD first, then to the scene. No GL.
package org.anddev.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.RunnableHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.util.GLHelper;

public class Engine implements View.OnTouchListener {
    public static final String UPDATE_THREAD_NAME = "UpdateThread";
    private static final long TICK_NANOS = 1000000000L / 60;

    public final RunnableHandler mUpdateThreadRunnableHandler = new RunnableHandler();
    protected final State mThreadLocker = new State();
    protected final TextureManager mTextureManager = new TextureManager();
    protected final FontManager mFontManager = new FontManager();
    protected final BufferObjectManager mBufferObjectManager = new BufferObjectManager();
    protected final EngineOptions mEngineOptions;
    protected final Camera mCamera;
    protected Scene mScene;

    private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    /** Serialises ticks of an old update thread that is still finishing with those of a new one. */
    private final Object mTickLock = new Object();
    private final Object mStateLock = new Object();
    private volatile boolean mRunning;
    private volatile Thread mUpdateThread;
    private volatile SoundManager mSoundManager;

    public Engine(final EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
        mCamera = pEngineOptions.getCamera();
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    /** Always queues: the runnable runs at the start of the next tick on the update thread. */
    public void runOnUpdateThread(final Runnable pRunnable) {
        mUpdateThreadRunnableHandler.postRunnable(pRunnable);
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Starts the update thread; does nothing while already running. */
    public void start() {
        synchronized (mStateLock) {
            if (mRunning) {
                return;
            }
            mRunning = true;
            mUpdateThread = new UpdateThread();
            mUpdateThread.start();
        }
    }

    /** No further ticks and no touch dispatch; a tick in progress completes. */
    public void stop() {
        synchronized (mStateLock) {
            mRunning = false;
            mUpdateThread = null;
        }
    }

    public void onPause() {
        stop();
    }

    public void createSoundManager() {
        mSoundManager = new SoundManager();
    }

    public boolean hasSoundManager() {
        return mSoundManager != null;
    }

    /** null before createSoundManager and after releaseSoundManager. */
    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public void releaseSoundManager() {
        final SoundManager soundManager = mSoundManager;
        mSoundManager = null;
        if (soundManager != null) {
            soundManager.release();
        }
    }

    /** One tick: queued runnables, the engine's update handlers, then the scene. */
    protected void onUpdate(final long pNanosecondsElapsed) throws InterruptedException {
        final float secondsElapsed = pNanosecondsElapsed / 1e9f;
        mUpdateThreadRunnableHandler.onUpdate(secondsElapsed);
        for (final IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(secondsElapsed);
        }
        onUpdateScene(secondsElapsed);
    }

    /** The scene, then the camera, then the camera's HUD. */
    protected void onUpdateScene(final float pSecondsElapsed) {
        final Scene scene = mScene;
        if (scene != null) {
            scene.onUpdate(pSecondsElapsed);
        }
        mCamera.onUpdate(pSecondsElapsed);
        final HUD hud = mCamera.getHUD();
        if (hud != null) {
            hud.onUpdate(pSecondsElapsed);
        }
    }

    /** The draw sequence a GL thread would run: uploads, then the scene. Nothing calls it without GL. */
    public void onDrawFrame(final GL10 pGL) {
        mThreadLocker.waitUntilCanDraw();
        mTextureManager.updateTextures(pGL);
        mFontManager.updateFonts(pGL);
        if (GLHelper.EXTENSIONS_VERTEXBUFFEROBJECTS) {
            mBufferObjectManager.updateBufferObjects((javax.microedition.khronos.opengles.GL11) pGL);
        }
        onDrawScene(pGL);
        mThreadLocker.notifyCanUpdate();
    }

    protected void onDrawScene(final GL10 pGL) {
        final Scene scene = mScene;
        if (scene != null) {
            scene.onDraw(pGL, mCamera);
        }
        final HUD hud = mCamera.getHUD();
        if (hud != null) {
            hud.onDraw(pGL, mCamera);
        }
    }

    /**
     * One TouchEvent per pointer (POINTER_DOWN/UP become DOWN/UP of that pointer, CANCEL becomes UP),
     * in camera pixels, dispatched at once on the calling thread. False while the engine is stopped.
     */
    public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
        if (!mRunning) {
            return false;
        }
        final float scaleX = pView != null && pView.getWidth() > 0 ? mCamera.getWidth() / pView.getWidth() : 1;
        final float scaleY = pView != null && pView.getHeight() > 0 ? mCamera.getHeight() / pView.getHeight() : 1;
        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                onTouchPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, scaleX, scaleY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                onTouchPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, scaleX, scaleY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
                    onTouchPointer(pMotionEvent, i, TouchEvent.ACTION_MOVE, scaleX, scaleY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
                    onTouchPointer(pMotionEvent, i, TouchEvent.ACTION_UP, scaleX, scaleY);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private void onTouchPointer(final MotionEvent pMotionEvent, final int pIndex, final int pAction, final float pScaleX, final float pScaleY) {
        final TouchEvent touchEvent = new TouchEvent();
        touchEvent.set(pMotionEvent.getX(pIndex) * pScaleX, pMotionEvent.getY(pIndex) * pScaleY, pAction,
                pMotionEvent.getPointerId(pIndex), pMotionEvent);
        onTouchScene(touchEvent);
    }

    /** HUD first in HUD coordinates; if it does not take the event, the scene in scene coordinates. */
    private boolean onTouchScene(final TouchEvent pTouchEvent) {
        final HUD hud = mCamera.getHUD();
        if (hud != null && hud.onSceneTouchEvent(pTouchEvent)) {
            return true;
        }
        final Scene scene = mScene;
        if (scene == null) {
            return false;
        }
        mCamera.convertHUDToSceneTouchEvent(pTouchEvent);
        return scene.onSceneTouchEvent(pTouchEvent);
    }

    private class UpdateThread extends Thread {
        UpdateThread() {
            super(UPDATE_THREAD_NAME);
            setDaemon(true);
        }

        private boolean isCurrent() {
            return mRunning && mUpdateThread == this;
        }

        @Override
        public void run() {
            long lastTick = System.nanoTime();
            boolean stopped = false;
            try {
                while (isCurrent()) {
                    final long sleepNanos = TICK_NANOS - (System.nanoTime() - lastTick);
                    if (sleepNanos > 0) {
                        Thread.sleep(sleepNanos / 1000000, (int) (sleepNanos % 1000000));
                    }
                    if (!isCurrent()) {
                        break;
                    }
                    final long now = System.nanoTime();
                    final long elapsed = Math.max(1, now - lastTick);
                    lastTick = now;
                    synchronized (mTickLock) {
                        onUpdate(elapsed);
                    }
                }
                stopped = true;
            } catch (final InterruptedException e) {
                stopped = true;
            } finally {
                if (!stopped) {
                    synchronized (mStateLock) {
                        if (mUpdateThread == this) {
                            mRunning = false;
                            mUpdateThread = null;
                        }
                    }
                }
            }
        }
    }

    /** The update/draw lockstep; without a GL thread neither side ever waits. */
    public static class State {
        private boolean mDrawing;

        /**
         * AndEngine's State waits here until the update side allows drawing; this one only sets a
         * flag.
         */
        public synchronized void waitUntilCanDraw() {
            mDrawing = true;
        }

        public synchronized void notifyCanUpdate() {
            mDrawing = false;
        }
    }
}
