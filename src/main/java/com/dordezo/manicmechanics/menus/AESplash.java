/*
 * Shows a one-second AndEngine splash of a badge image, then hands control to a timeout handler.
 * The engine calls onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that order, so
 * the fields are filled stage by stage. The texture source set in the first stage becomes a
 * texture region in the second, and the camera and region are used in the third. While building
 * the scene, it also reads a stored version value and sends a feedback email with device details
 * when that value is not "full".
 */
package com.dordezo.manicmechanics.menus;

import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.MailHelper;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.SplashScene;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class AESplash extends BaseGameActivity {
	private Camera camera;
	private ITextureSource textureSource;
	private TextureRegion textureRegion;

	@Override
	public Engine onLoadEngine() {
		this.textureSource = new AssetTextureSource(this, "gfx/andengine_badge.png");
		
		// The camera and the resolution ratio both come from the image's own pixel size, so a 256
		// by 128 badge gives a 2:1 landscape view that the badge fills exactly.
		final int width = this.textureSource.getWidth();
		final int height = this.textureSource.getHeight();
				
		this.camera = new Camera(0, 0, width, height);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(width, height), this.camera);
		
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		Texture texture = TextureFactory.createForTextureSourceSize(this.textureSource, TextureOptions.BILINEAR);
		this.textureRegion = TextureRegionFactory.createFromSource(texture, this.textureSource, 0, 0);
		// The texture has to be loaded into the engine's texture manager before the splash scene
		// can draw the region cut from it.
		this.getEngine().getTextureManager().loadTexture(texture);
	}

	@Override
	public Scene onLoadScene() {
		// Uses the camera from onLoadEngine and the region from onLoadResources, so the engine's
		// call order must hold or these fields would still be null.
		final SplashScene splashScene = new SplashScene(this.camera, this.textureRegion, 1.0f, 0.48f, 0.56f);

		// Verify the full version
		// but handle errors gently
    	try {
    		String version = new LevelDatabaseHelper(this).getConfigValue("version");
    		// A null value also fails this comparison, so a missing version key is reported the
    		// same way as a wrong one.
    		if (!"full".equals(version)) {
    			MailHelper.getInstance();
    			MailHelper.sendFeedbackEmail(
    					"Version doesn't match", 
        				"version should be full and is: " + version + "\n" +
						"DEVICE: " + Build.DEVICE + "\n" +
						"DISPLAY: " + Build.DISPLAY + "\n" +
						"MANUFACTURER: " + Build.MANUFACTURER + "\n" +
						"MODEL: " + Build.MODEL + "\n" +
						"PRODUCT: " + Build.PRODUCT);
    		}
    	} catch (SQLiteException sqle) {
    		// A database error only costs a quarter-second pause; the splash scene and its exit
    		// timer are still set up and returned.
    		try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				// do nothing
			}
    	}
		
		// Leave the splash screen after one second
		splashScene.registerUpdateHandler(new TimerHandler(1.0f, new AdSplashTimeoutHandler(this)));
		return splashScene;
	}
	
	@Override
	public void onLoadComplete() {
		// do nothing
	}
	
	protected static Class getMainMenuClass() {
		return MainMenu.class;
	}
}
