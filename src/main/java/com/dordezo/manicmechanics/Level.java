/*
 * Hosts one playable level as an AndEngine game activity, wiring the camera, HUD, physics world,
 * level manager, sounds, dialogs and an ad banner together. The engine lifecycle runs
 * onLoadEngine, onLoadResources, onLoadScene and then onLoadComplete. onLoadComplete asks the
 * level manager to switch to the level number from the intent extras and hands it a
 * LoadCompleteCallback. Until that callback clears pauseOnResume, each onResume pauses the engine
 * again. Dialogs are addressed by integer ids, are built in onCreateDialog through DialogAction,
 * and some are gated by showInfoDialog. Finishing is posted to the UI thread through
 * FinishRunnable, and background loads run in a LoadDialogTask behind a progress dialog.
 */
package com.dordezo.manicmechanics;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.google.ads.AdView;
import com.google.ads.AdRequest;
import com.dordezo.manicmechanics.camera.CameraFocusRectangle;
import com.dordezo.manicmechanics.camera.GameCamera;
import com.dordezo.manicmechanics.ui.hud.LevelHud;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.item.LevelManager;
import com.dordezo.manicmechanics.item.OffsetShape;
import com.dordezo.manicmechanics.item.ScrollingBackground;
import com.dordezo.manicmechanics.item.SoundPlayer;
import com.dordezo.manicmechanics.item.TextureRegions;
import com.dordezo.manicmechanics.item.TipDialog;
import com.dordezo.manicmechanics.menus.dialogs.DialogAction;
import com.dordezo.manicmechanics.radialmenu.RadialMenu;
import com.dordezo.manicmechanics.sprites.TouchHandler;

import java.util.concurrent.Callable;

import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.SystemUtils;

public class Level
    extends BaseGameActivity
    implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener
{
    /**
     * Read by LoadCompleteCallback, where 1 selects the tutorial instead of the level detail
     * dialog; it starts at -1 until something assigns it.
     */
    public int levelType = -1;
    public String title = "Untitled Level";
    public String description = "No description.\nCreated by: Me.";
    public GameCamera camera;
    public PhysicsWorld physicsWorld;
    public TextureRegions assetLoader;
    public SoundPlayer soundPlayer;
    public LevelManager levelManager;
    public LevelHud hud;
    /**
     * While true, onResume pauses the engine again; LoadCompleteCallback clears it once the level
     * has loaded, so later resumes let the engine run.
     */
    boolean pauseOnResume = true;
    /**
     * Cleared by LoadCompleteCallback after the first opening dialog or tutorial is requested, so
     * later load callbacks skip it.
     */
    boolean showOpeningDialog = true;
    private int launchCount;
    /**
     * Guards onLoadComplete so the level switch runs only on its first call.
     */
    private boolean loaded = false;
    /**
     * Set in onStop and not reset anywhere in this class; once true, showTutorial and the gated
     * ids in showInfoDialog stop showing anything.
     */
    private boolean stopped = false;
    /**
     * Shared by showTutorial and onCreateDialog case 10; showTutorial replaces it on every call.
     */
    private TipDialog tutorialDialog = null;
    /**
     * Created in onSetContentView; showAd and hideAd do nothing while it is null.
     */
    private AdView adView = null;
    
    @Override
    public Engine onLoadEngine()
    {
        // Create the camera and retrieve the number of launches
        this.camera = com.google.ads.PlusOneHelper.createViewport(this, 800, 480);
        // Mode 0 is MODE_PRIVATE; the count defaults to 0 when the key has never been written.
        SharedPreferences prefs = getSharedPreferences("ManicMechanicsMainMenu", 0);
        launchCount = prefs.getInt("LaunchCount", 0);
        
        // create the engine
        EngineOptions engineOptions =
            new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
                new RatioResolutionPolicy(
                    this.camera.getWidth() / this.camera.getHeight()),
                this.camera).setNeedsSound(true);
        
        // disable VBOs
        engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
        // PausableEngine is the engine that onResume pauses through mEngine.onPause while
        // pauseOnResume is still true.
        return new PausableEngine(engineOptions);
    }
    
    @Override
    public void onLoadResources()
    {
        // set base paths for assets
        TextureRegionFactory.setAssetBasePath("gfx/");
        // Both base paths must be set before the loaders below are created, because asset names
        // given later are resolved relative to them.
        SoundFactory.setAssetBasePath("mfx/");
        
        // load resources
        HudItemSprite.loadResources(this.mEngine, this);
        this.assetLoader = new TextureRegions(this);
        this.soundPlayer = new SoundPlayer(this);
        
        // preload all needed textures for the level
        for (String textureName : RadialMenu.buttonNames)
        {
            // The returned regions are discarded; only the loading done by each getter is wanted
            // here.
            assetLoader.getButtonRegion(textureName);
        }
        assetLoader.getItemCollideOverlay();
        assetLoader.getItemSelectedOverlay();
        assetLoader.getGoalArrowHead();
        assetLoader.getGoalArrowBody();
    }
    
    @Override
    public Scene onLoadScene()
    {
        int layerCount = 5;
        // Five layers; showFocusRectangle later adds its rectangle to the bottom one.
        Scene scene = new Scene(layerCount);
        
        Bundle extras = getIntent().getExtras();
        int levelNumber = extras.getInt("NUMBER");
        
        // add HUD
        hud = new LevelHud(4, 4);
        // A HUD set on the camera is drawn in screen space, so it stays put while the scene
        // scrolls and zooms.
        camera.setHUD(hud);
        hud.load(this, this.mEngine);
        
        // create level manager
        this.levelManager = new LevelManager(this);
        
        // create FPS logger
        this.mEngine.registerUpdateHandler(new FPSLogger());
        // Front-to-back traversal offers a touch to the topmost touch area first.
        scene.setOnAreaTouchTraversalFrontToBack();
        
        // load level background
        Texture texture =
            new Texture(1024, 512,
                TextureOptions.BILINEAR);
        // level_bg.jpg is placed at the origin of the 1024x512 texture, which must then be loaded
        // into the texture manager before the sprite can draw it.
        TextureRegion textureRegion =
            TextureRegionFactory.createFromAsset(texture, this,
                "level_bg.jpg", 0, 0);
        this.mEngine.getTextureManager().loadTexture(texture);
        
        // create background
        ScrollingBackground background =
            new ScrollingBackground(0, 0, 0, 800.0f, 480.0f);
        // The scale shrinks as the maximum zoom grows: maxZoom 2 gives 0.62/(1+1)+1 = 1.31, while
        // maxZoom 0 gives 1.62, so the background is larger than the camera view.
        float scale = 0.62f / ((camera.getMaxZoom() / 2.0f) + 1.0f) + 1.0f;
        float backgroundHeight;
        float backgroundWidth;
        // Scales along whichever axis exceeds the 800x480 design more, then derives the other side
        // to keep 5:3. For an 800x600 camera the ratios are 1.25 and 1.0, so height = 600*scale
        // and width = height*800/480.
        if (camera.getHeight() / 480.0f > camera.getWidth()
            / 800.0f)
        {
            backgroundHeight = camera.getHeight() * scale;
            backgroundWidth = backgroundHeight * 800.0f / 480.0f;
        }
        else
        {
            backgroundWidth = camera.getWidth() * scale;
            backgroundHeight = backgroundWidth * 480.0f / 800.0f;
        }
        background.addItem(new OffsetShape(-0.5f, new Sprite(0, 0,
            backgroundWidth, backgroundHeight, textureRegion)));
        scene.setBackground(background);
        // Scene touches that no touch area consumed reach onSceneTouchEvent below.
        scene.setOnSceneTouchListener(this);
        
        // create physics world
        this.physicsWorld =
            new FixedStepPhysicsWorld(
                30,
                new Vector2(0, SensorManager.GRAVITY_EARTH),
                false);
        
        // create touch handler and add listener to level manager
        TouchHandler touchHandler =
            new TouchHandler(this.hud, scene, this);
        // The touch handler gets the HUD, scene and activity and is registered as a listener on
        // the level manager.
        levelManager.addListener(touchHandler);
        
        // return created scene
        return scene;
    }
    
    @Override
    public void onLoadComplete()
    {
        // start engine
        if (!loaded)
        {
            Bundle values = getIntent().getExtras();
            int levelId = values.getInt("NUMBER");
            // Re-reads the same NUMBER extra that onLoadScene read; when switchLevel completes,
            // the callback clears pauseOnResume, requests the opening dialog and shows the focus
            // rectangle.
            this.levelManager.switchLevel(levelId, true,
                new LoadCompleteCallback(this));
            
            // indicate that this method has been called
            loaded = true;
        }
    }
    
    /**
     * Called by LoadCompleteCallback after each level load. The rectangle is skipped only when
     * both axes are under 70% of the 800x480 design: a 480x320 camera (0.6, 0.67) skips it, while
     * an 800x320 camera (1.0, 0.67) still shows it.
     */
    void showFocusRectangle()
    {
        // zoom out small rectangle on startup
        float heightRatio = this.camera.getHeight() / 480.0f;
        float widthRatio = this.camera.getWidth() / 800.0f;
        if (heightRatio < 0.7 && widthRatio < 0.7)
        {
            // don't show, too small
        }
        else
        {
            CameraFocusRectangle rectangle =
                new CameraFocusRectangle(this);
            // The rectangle starts at the design midpoint (400, 240) with zoom 1.3, and
            // animateReturn animates it from there.
            rectangle.fromX = 400.0f;
            rectangle.fromY = 240.0f;
            rectangle.fromZoom = 1.3f;
            this.mEngine.getScene().getBottomLayer()
                .addEntity(rectangle);
            rectangle.animateReturn(null);
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Sounds are released whenever the activity pauses and reloaded in onResume, so they are
        // not held while the activity is in the background.
        soundPlayer.release();
    }
    
    /**
     * keeps the engine paused on resume until the level has finished loading
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (pauseOnResume)
        {
            // Runs after super.onResume, so this pause takes effect over any resume done there.
            mEngine.onPause();
        }
        soundPlayer.loadSounds();
    }
    
    @Override
    protected void onStop()
    {
        stopped = true;
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the sounds again even though onPause already did; FinishRunnable also calls
        // this method directly before finishing.
        soundPlayer.release();
    }
    
    /**
     * The design resolution, matching the 800x480 figures used for the camera, the background and
     * the focus rectangle.
     */
    public static int getDesignWidth()
    {
        return 800;
    }
    
    public static int getDesignHeight()
    {
        return 480;
    }
    
    /**
     * Ids 3, 4 and 12 are dropped without notice when the display rotation is 0 or the activity
     * has stopped; every other id goes straight to showDialogNow. LoadCompleteCallback clears
     * showOpeningDialog either way, so a suppressed opening dialog 3 is not requested again by
     * that path.
     */
    public final void showInfoDialog(int id)
    {
        switch (id)
        {
            // these are only shown in a non-zero orientation while the
            // activity is not stopped
            case 4:
            case 3:
            case 12:
                // getOrientation reports the display rotation, so 0 is the device's natural
                // rotation.
                if (getWindowManager().getDefaultDisplay()
                    .getOrientation() == 0 || stopped)
                {
                    String logMessage = "not showing info, orientation: "
                        + getWindowManager().getDefaultDisplay()
                            .getOrientation()
                        + " stopped: " + stopped;
                    return;
                }
                break;
            default:
                break;
        }
        showDialogNow(id);
    }
    
    /**
     * Unlike showInfoDialog, it shows any id unconditionally through the activity's managed
     * dialogs.
     */
    public final void showDialogNow(int id)
    {
        showDialog(id);
    }
    
    /**
     * Builds a new TipDialog on each call and stores it, so onCreateDialog case 10 reuses the
     * newest one; nothing is shown once onStop has run.
     */
    public final void showTutorial()
    {
        if (!stopped)
        {
            tutorialDialog = new TipDialog(this);
            tutorialDialog.show();
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        // Android calls this once per id and caches the result for later showDialog calls, so each
        // builder below runs only on the first request for its id.
        switch (id)
        {
            // Each case passes its own id to attachDismissListener together with the dialog built
            // for it.
            case 3:
            {
                dialog =
                    DialogAction.attachDismissListener(
                        this,
                        3,
                        DialogAction.buildLevelDetailDialog(this));
                break;
            }
            case 5:
            {
                dialog =
                    DialogAction.attachDismissListener(
                        this,
                        5,
                        DialogAction.buildLevelCompleteDialog(this));
                break;
            }
            case 6:
            {
                dialog =
                    DialogAction.attachDismissListener(
                        this,
                        6,
                        DialogAction.buildLevelHintDialog(this));
                break;
            }
            case 7:
            {
                dialog =
                    DialogAction.attachDismissListener(this, 7,
                        DialogAction.buildLeaveLevelDialog(this));
                break;
            }
            case 8:
            {
                dialog =
                    DialogAction.attachDismissListener(this, 8,
                        DialogAction.buildEndLevelDialog(this));
                break;
            }
            case 9:
            {
                dialog =
                    DialogAction.attachDismissListener(this, 9,
                        DialogAction.buildResetDialog(this));
                break;
            }
            case 10:
            {
                if (tutorialDialog == null)
                {
                    tutorialDialog = new TipDialog(this);
                }
                // Reuses the dialog from showTutorial if one exists; clearing FLAG_DIM_BEHIND
                // leaves the game at full brightness behind the tip.
                dialog = tutorialDialog.createDialog();
                dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                break;
            }
            case 12:
            {
                // Uses the same hint builder as case 6 but is registered under id 12, which
                // showInfoDialog gates the same way as dialog 3.
                dialog =
                    DialogAction.attachDismissListener(this, 12,
                        DialogAction.buildLevelHintDialog(this));
                break;
            }
            default:
            {
                // Ids without a case, including 4, which showInfoDialog gates, are passed to the
                // base activity.
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }
    
    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touch)
    {
        // Returns true for down and up, consuming them, and up also tells the camera its zoom may
        // have changed. Any other action, such as a move, returns false and is not consumed.
        if (touch.getAction() == TouchEvent.ACTION_DOWN)
        {
            // touch down is consumed without further action
        }
        else
        {
            if (touch.getAction() == TouchEvent.ACTION_UP)
            {
                this.camera.onZoomChanged();
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touch, ITouchArea area,
        float x, float y)
    {
        // A new press clears the camera's drag pointer; each action returns false, so the touch is
        // not consumed here and can still reach the scene listener.
        if (touch.getAction() == TouchEvent.ACTION_DOWN)
        {
            this.camera.clearDragPointer();
        }

        return false;
    }

    /**
     * Routes the back key to onBackPressed on Android versions before 5
     */
    @Override
    @TargetApi(5)
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent)
    {
        if (!SystemUtils.isAndroidVersionOrHigher(5))
        {
            // Repeat count 0 ignores auto-repeat while the key is held, so the leave dialog is
            // requested once per press; from version 5 the platform calls onBackPressed itself.
            if (pKeyCode == KeyEvent.KEYCODE_BACK
                && pEvent.getRepeatCount() == 0)
            {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(pKeyCode, pEvent);
    }
    
    @Override
    public void onBackPressed()
    {
        // Back never leaves the level directly; it opens dialog 7, built by buildLeaveLevelDialog,
        // whose OK leaves.
        showInfoDialog(7);
    }
    
    @Override
    public void finish()
    {
        // Teardown is posted to the UI thread, so the activity does not finish until
        // FinishRunnable has called onDestroy and then superFinish.
        runOnUiThread(new FinishRunnable(this));
    }
    
    /**
     * Lets FinishRunnable reach BaseGameActivity.finish without re-entering the overridden finish,
     * which would only post another runnable.
     */
    void superFinish()
    {
        super.finish();
    }
    
    @Override
    public void doAsync(int titleRes, int messageRes,
        Callable callable, Callback callback)
    {
        // With no exception callback, LoadDialogTask logs failures with Debug.e instead of
        // reporting them.
        this.doAsync(titleRes, messageRes, callable, callback, null);
    }
    
    @Override
    protected void doAsync(int pTitleRes, int pMessageRes,
        Callable pCallable, Callback pCallback, Callback pExceptionCallback)
    {
        // Executed with no parameters; AsyncTask runs the callable on a background thread and the
        // callbacks on the UI thread.
        new LoadDialogTask(this, pTitleRes, pMessageRes, pCallable,
            pCallback, pExceptionCallback).execute((Object[])null);
    }

    @Override
    protected void onSetContentView()
    {
        // The render surface is centred in a RelativeLayout and the ad is pinned to its top-right
        // corner; the ad is added after the surface, so it sits on top.
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        final FrameLayout.LayoutParams surfaceViewLayoutParams =
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);

        // create AdMob SDK ad
        adView =
            new AdView(this, com.google.ads.AdSize.a,
                "YOUR_ADMOB_PUBLISHER_ID");
        // From API 11 on, the ad view is given a software layer.
        if (Build.VERSION.SDK_INT >= 11)
        {
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // hide ad until it is shown
        adView.setVisibility(View.INVISIBLE);

        // create engine view
        this.mRenderSurfaceView =
            new RenderSurfaceView(this, this.mEngine);
        // With false, GLSurfaceView's chooser picks a config without a depth buffer.
        this.mRenderSurfaceView.setEGLConfigChooser(false);
        // Comes after the chooser, because GLSurfaceView does not accept a config chooser once its
        // renderer is set.
        this.mRenderSurfaceView.applyRenderer();

        // set the layouts
        RelativeLayout.LayoutParams renderViewLayoutParams =
            new RelativeLayout.LayoutParams(
                super.createSurfaceViewLayoutParams());
        renderViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Starts from the surface layout params but is shrunk to wrap its content and aligned to
        // the top-right.
        RelativeLayout.LayoutParams adLayoutParams =
            new RelativeLayout.LayoutParams(
                super.createSurfaceViewLayoutParams());
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        adLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

        // add views to layout
        relativeLayout.addView(this.mRenderSurfaceView, renderViewLayoutParams);
        relativeLayout.addView(adView, adLayoutParams);
        // The outer params make the layout fill the window.
        setContentView(relativeLayout, surfaceViewLayoutParams);
    }

    /**
     * Requests a new ad only when the view goes from hidden to visible, so repeated calls while it
     * is shown do not reload it.
     */
    public final void showAd()
    {
        if (adView != null && adView.getVisibility() != View.VISIBLE)
        {
            adView.refreshDrawableState();
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest());
        }
        
    }
    
    /**
     * Only hides the view; the AdView is kept for the next showAd.
     */
    public final void hideAd()
    {
        if (adView != null)
        {
            adView.setVisibility(View.INVISIBLE);
        }
    }
}
