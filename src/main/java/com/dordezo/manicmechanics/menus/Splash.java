/*
 * Shows a logo splash scene whose camera and resolution match the logo image's own size. When
 * loading completes, a task on the UI thread calls handleLoadComplete. Once per instance, and only
 * in landscape after a successful level-data sync, that method deletes the files directory and
 * starts a two-second timer.
 */
package com.dordezo.manicmechanics.menus;

import android.app.Dialog;
import android.content.res.Configuration;

import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.engine.TwoPhaseSplashScene;
import com.dordezo.manicmechanics.menus.dialogs.DialogAction;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.FileUtils;

public class Splash extends BaseGameActivity {

	private Camera camera;
	private ITextureSource textureSource;
	private TextureRegion logoRegion;
	
	private boolean started = false;
		
	/**
	 * Names the activity the splash leads to. It is kept static so other code can read it without
	 * an instance.
	 */
	public static Class getNextActivity() {
		return AESplash.class;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
        // Id 1 builds the quit dialog and id 2 the finish dialog. Other ids go to the platform.
        switch(id) {
        case 1:
            dialog = DialogAction.buildQuitDialog(this);
            break;
        case 2:
            dialog = DialogAction.buildFinishDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
	}
	
	@Override
	public void onLoadComplete() {
     	this.runOnUiThread(new SplashRunTask(this));
    }
	
	public final void handleLoadComplete() {
		// The started flag makes the sync and the timer happen at most once, however often this is
		// called.
		if(!started) {
			started = true;
			
			boolean isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			
			// In portrait the sync is skipped and no timer is set, and a false result from the
			// sync also means no timer.
			if(!isPortrait && new LevelDatabaseHelper(this).syncWithExternalStorage()) {
				FileUtils.deleteDirectory(this.getFilesDir());
				mEngine.getScene().registerUpdateHandler(new TimerHandler(2f, new SplashTimeoutHandler(this)));
			}
		}
	}
	
	@Override
	public Engine onLoadEngine() {
		this.textureSource = new AssetTextureSource(this, "gfx/logo.png");
				
		final int logoWidth = this.textureSource .getWidth();
		final int logoHeight = this.textureSource .getHeight();
		
		// The camera is as big as the logo, so the logo fills the view exactly and the ratio
		// policy keeps its aspect.
		camera = new Camera(0, 0, logoWidth, logoHeight);

		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(logoWidth, logoHeight), camera));
	}

	@Override
	public void onLoadResources() {
		// The texture is sized from the source, which onLoadEngine has already opened because
		// AndEngine calls it before onLoadResources.
		final Texture logoTexture = TextureFactory.createForTextureSourceSize(textureSource, TextureOptions.BILINEAR);
		this.logoRegion = TextureRegionFactory.createFromSource(logoTexture, textureSource, 0, 0);

		this.getEngine().getTextureManager().loadTexture(logoTexture);
	}
	@Override
	public Scene onLoadScene() {
		return new TwoPhaseSplashScene(this.camera, this.logoRegion, 2.0f, 0.62f, 0.55f, 0.66f);	
	}

	
	@Override
	public void finish() {	
		super.finish();
	}
}
