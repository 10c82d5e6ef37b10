// Stand-in for the engine's org.anddev.andengine.ui.activity.BaseGameActivity, written from the game's
// callers. onCreate: mEngine = onLoadEngine() (null after finish() is survived), then onSetContentView().
// First onResume: onLoadResources, onLoadScene (set on the engine), engine start, onLoadComplete; later
// resumes only start the engine. onPause pauses the engine.
package org.anddev.andengine.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * Applies the engine's fullscreen and orientation options before building the content view, which
 * sends touches to the engine, and stops the engine in onDestroy; every engine step is skipped
 * when onLoadEngine returned null.
 */
public abstract class BaseGameActivity extends BaseActivity {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private boolean mGameLoaded;

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    public Engine getEngine() {
        return mEngine;
    }

    /** Queues the runnable for the next tick of the update thread. */
    public void runOnUpdateThread(final Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onLoadEngine();
        if (mEngine != null) {
            final EngineOptions options = mEngine.getEngineOptions();
            if (options.isFullscreen()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            setRequestedOrientation(options.getScreenOrientation() == EngineOptions.ScreenOrientation.LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onSetContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEngine == null) {
            return;
        }
        if (mGameLoaded) {
            mEngine.start();
            return;
        }
        mGameLoaded = true;
        onLoadResources();
        mEngine.setScene(onLoadScene());
        mEngine.start();
        onLoadComplete();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEngine != null) {
            mEngine.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEngine != null) {
            mEngine.stop();
        }
    }

    protected void onSetContentView() {
        mRenderSurfaceView = new RenderSurfaceView(this, mEngine);
        mRenderSurfaceView.setEGLConfigChooser(false);
        mRenderSurfaceView.applyRenderer();
        setContentView(mRenderSurfaceView, createSurfaceViewLayoutParams());
    }

    protected FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }
}
