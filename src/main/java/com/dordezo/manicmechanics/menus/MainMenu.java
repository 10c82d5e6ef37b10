/*
 * Runs the main menu as an AndEngine activity. onLoadEngine checks four integer launch extras and
 * raises a stored launch counter before it builds the engine. onLoadResources packs the background
 * and wheel images into one texture, and onLoadScene builds the background and the menu buttons,
 * which start off screen. The sound and buy buttons join the scene in onLoadComplete, but the four
 * menu buttons, the ropes and the wheel appear only through startMenuTransition, which slides them
 * along a fixed rope line. The transitioning flag is shared by clearSceneEntities and
 * startMenuTransition, and onSetContentView uses the launch count to choose what sits below the
 * game view.
 */
package com.dordezo.manicmechanics.menus;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dordezo.manicmechanics.PausableEngine;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.camera.BoundaryRectangle;
import com.dordezo.manicmechanics.camera.GameCamera;
import com.dordezo.manicmechanics.menus.widgets.AboutButton;
import com.dordezo.manicmechanics.menus.widgets.BuyButton;
import com.dordezo.manicmechanics.menus.widgets.ChainedModifier;
import com.dordezo.manicmechanics.menus.widgets.CustomButton;
import com.dordezo.manicmechanics.menus.widgets.PlayButton;
import com.dordezo.manicmechanics.menus.widgets.QuitButton;
import com.dordezo.manicmechanics.menus.widgets.RopeLine;
import com.dordezo.manicmechanics.menus.widgets.SoundButton;
import com.dordezo.manicmechanics.menus.dialogs.DialogAction;

import java.util.ArrayList;
import java.util.zip.CRC32;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseCubicIn;
import org.anddev.andengine.entity.shape.modifier.ease.EaseCubicOut;
import org.anddev.andengine.entity.shape.modifier.ease.EaseElasticOut;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.FileUtils;

public class MainMenu extends BaseGameActivity implements IOnSceneTouchListener {

	Scene scene;

	PlayButton firstButton = null;
	CustomButton secondButton = null;
	AboutButton thirdButton = null;
	QuitButton fourthButton = null;
	private SoundButton soundButton = null;
	private BuyButton buyButton = null;
	
	private GameCamera camera;
	
	private TextureRegion backgroundRegion;
	TextureRegion wheelRegion;
	
	/**
	 * Holds the count read before this launch's increment, so the first launch sees 0.
	 * onSetContentView chooses its layout from it.
	 */
	private int launchCount;
	
	/**
	 * Set by startMenuTransition. Once it is true, clearSceneEntities does nothing and a second
	 * transition call is ignored.
	 */
	boolean transitioning = false;
		
	@Override
	public Engine onLoadEngine() {
		PausableEngine pe = null;
		
		Bundle extras = getIntent().getExtras();
		
		// A key that is absent from the extras reads as 0.
		int int5 = extras.getInt("int5");
		int int8 = extras.getInt("int8");
		int int6 = extras.getInt("int6");
		int int7 = extras.getInt("int7");
		
		// every launch extra has to match its expected checksum, otherwise the menu closes
		CRC32 test5 = new CRC32();
		// CRC32.update(int) feeds only the low eight bits of its argument, so each check depends
		// on just the lowest byte of its extra.
		test5.update(int5);
		
		// On any mismatch the activity finishes, the later checks are skipped and onLoadEngine
		// returns null.
		if(test5.getValue() != 985283518) {
			finish();
		}
		else {
			CRC32 test8 = new CRC32();
			test8.update(int8);
			
			if(test8.getValue() != 3060352845L) {
				finish();
			}
			else {
				CRC32 test6 = new CRC32();
				test6.update(int6);
				
				if(test6.getValue() != 476252946L) {
					finish();
				}
				else {
					CRC32 test7 = new CRC32();
					test7.update(int7);
					
					if(test7.getValue() != 163128923L) {
						finish();
					}
					else {
						SharedPreferences prefs = getSharedPreferences("ManicMechanicsMainMenu", MODE_PRIVATE);
						// launchCount keeps the value from before this launch. The stored value is
						// raised by one and written with commit, which is synchronous.
						launchCount = prefs.getInt("LaunchCount", 0);
						prefs = getSharedPreferences("ManicMechanicsMainMenu", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("LaunchCount", prefs.getInt("LaunchCount", 0)+1);
						editor.commit();
						
						camera = com.google.ads.PlusOneHelper.createViewport(this, 800, 480);
						
						// The ratio policy keeps the camera's aspect on any screen, and sound is
						// enabled for the menu buttons and dialogs.
						EngineOptions options = new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(camera.getWidth() / camera.getHeight()), camera).setNeedsSound(true);
						options.getRenderOptions().disableExtensionVertexBufferObjects();
						
						pe = new PausableEngine(options);
					}
				}
			}
		}
		
		return pe;
	}

	@Override
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");

		// A 1024x512 atlas holds the background at x=0 and the wheel at x=800. The background must
		// therefore fit in 800 pixels of width, and both images in 512 of height.
		Texture texture = new Texture(1024, 512, TextureOptions.BILINEAR);
		
		backgroundRegion = TextureRegionFactory.createFromAsset(texture, this, "menu/main_menu_bg.jpg", 0, 0);
		wheelRegion = TextureRegionFactory.createFromAsset(texture, this, "menu/main_menu_wheel.png", 800, 0);		
		
		mEngine.getTextureManager().loadTexture(texture);
	}
	
	@Override
	public Scene onLoadScene() {
		// The zoom is read back when the background sprite is sized below.
		camera.setTargetZoomFactor(camera.getMinZoom());
		
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// The scene has two layers. slideEntity adds its moving rectangles to the bottom layer,
		// and the buttons and wheel go on the top layer.
		scene = new Scene(2);
		
		float ratio = (1f * camera.getWidth()) / 800;
		float heightRatio = (1f * camera.getHeight()) / 480;
		
		// The sprite is zoom*800 wide and zoom*480 high and is centred horizontally. With width
		// 854 and zoom 1, ratio is 1.0675, so the sprite is 800 wide and sits at x = -(800-854)/2
		// = 27.
		Sprite background = new Sprite(-(camera.getZoomFactor() * camera.getWidth()/ratio-camera.getZoomFactor()*camera.getWidth())/2.0f, 0, camera.getZoomFactor()*camera.getWidth()/ratio, camera.getZoomFactor()*camera.getHeight()/heightRatio, backgroundRegion);

		scene.setBackground(new SpriteBackground(background));

		// Created at -500,-500 and not yet added to any layer. startMenuTransition adds them and
		// moves them into place.
		firstButton = PlayButton.create(this, -500, -500);
		firstButton.setScale(0.89805824f);
		// These fractions of the scaled size set the hanging point. startMenuTransition passes the
		// same point to computeOffsets, so each button lands with that point on the rope line.
		firstButton.setRotationCenter((firstButton.getWidthScaled() * 0.47777778f), (firstButton.getHeightScaled() * 0.08510638f));
		
		secondButton = CustomButton.create(this, -500, -500);
		secondButton.setScale(0.89805824f);
		secondButton.setRotationCenter((secondButton.getWidthScaled() * 0.47777778f), (secondButton.getHeightScaled() * 0.08510638f));
		
		thirdButton = AboutButton.create(this, -500, -500);
		thirdButton.setScale(0.89805824f);
		thirdButton.setRotationCenter((thirdButton.getWidthScaled() * 0.47777778f), (thirdButton.getHeightScaled() * 0.08510638f));
		
		fourthButton = QuitButton.create(this, -500, -500);
		fourthButton.setScale(0.89805824f);
		fourthButton.setRotationCenter((fourthButton.getWidthScaled() * 0.47777778f), (fourthButton.getHeightScaled() * 0.08510638f));
		
		// Right-aligned inside the 800-wide design area. With a camera width of 800 it sits at x =
		// 719.
		soundButton = SoundButton.create(this, 800-(800-camera.getWidth())/2-81, 14+camera.getMinY());
		buyButton = BuyButton.create(this, 56+camera.getMinX(), 53+camera.getMinY());

		scene.setOnSceneTouchListener(this);
		
		return scene;
	}
	
	@Override
	public void onLoadComplete() {
		// Only these two buttons are live before the transition. clearSceneEntities and
		// startMenuTransition skip them, so they stay on screen.
		scene.getTopLayer().addEntity(soundButton);
		scene.getTopLayer().registerTouchArea(soundButton);
		
		scene.getTopLayer().addEntity(buyButton);
		scene.getTopLayer().registerTouchArea(buyButton);
		
		// The menu work is queued to run on the engine's update thread, not on the UI thread that
		// calls this.
		this.runOnUpdateThread(new MainMenuUpdateTask(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Each resume queues another update task. onPause clears the scene first unless a
		// transition has started.
		this.runOnUpdateThread(new MainMenuUpdateTask(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();

		clearSceneEntities();
	}
	
	@Override
	public void onStop() {
		// Deletes the app's private files directory on every stop, before the platform's own stop
		// handling.
		FileUtils.deleteDirectory(getFilesDir());
		
		super.onStop();
		
		// Sets enabled to true on every ChainedModifier attached to any shape in any layer.
		for(int i = 0; i < scene.getLayerCount(); i++) {
			ILayer layer = scene.getLayer(i);
			
			// Entities are copied to a list first, so the loop below never walks a layer while it
			// is being changed.
			ArrayList<IEntity> toRemove = new ArrayList<IEntity>();
			
			for(int j = 0; j < layer.getEntityCount(); j++) {
				toRemove.add(layer.getEntity(j));
			}
			
			for(int j = 0; j < toRemove.size(); j++) {
				IEntity entity = toRemove.get(j);
				
				if(entity instanceof Shape) {
					Shape shape = (Shape)entity;
					
					ArrayList<IShapeModifier> modifiers = shape.mShapeModifiers;
					
					for(IShapeModifier modifier : modifiers) {
						if(modifier instanceof ChainedModifier) {
							((ChainedModifier)modifier).enabled = true;
						}
					}
				}

			}						
		}


	}
	
	@Override
	public void startActivity(Intent intent) {
		// Every launch from this activity is queued as a task on the update thread instead of
		// starting at once.
		this.runOnUpdateThread(new MainMenuIntentTask(this, intent));
	}
	
	/**
	 * Calls the platform's startActivity and bypasses the queuing override above. Code that must
	 * actually launch has to call this one, because startActivity only queues a task.
	 */
	final void startActivityDirectly(Intent intent) {
		super.startActivity(intent);
	}
	
	final void clearSceneEntities() {
		if(!this.transitioning) {
			for(int i = 0; i < scene.getLayerCount(); i++) {
				ILayer layer = scene.getLayer(i);
				
				// Snapshot of the layer, because removing by index while walking the live layer
				// would skip entities.
				ArrayList<IEntity> toRemove = new ArrayList<IEntity>();
				
				for(int j = 0; j < layer.getEntityCount(); j++) {
					toRemove.add(layer.getEntity(j));
				}
				
				for(int j = 0; j < toRemove.size(); j++) {
					IEntity entity = toRemove.get(j);
					
					if(entity instanceof SoundButton || entity instanceof BuyButton) {
						continue;
					}
					else {
						// The touch area is unregistered before the entity is removed, so a
						// removed button cannot receive touches.
						if(toRemove.get(j) instanceof ITouchArea) {
							layer.unregisterTouchArea((ITouchArea)toRemove.get(j));
						}
						
						layer.removeEntity(toRemove.get(j));
					}								
				}						
			}
			
			// Clears touch areas on the scene itself. Layer registrations of the kept sound and
			// buy buttons are left in place.
			scene.clearTouchAreas();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
        // Ids 1 and 2 get the about and info dialogs, each with a dismiss listener keyed by its
        // id. Any other id falls through to the platform.
        switch(id) {
        case 1:
            dialog = DialogAction.buildAboutDialog(this);
            dialog = DialogAction.attachDismissListener(this, id, dialog);
            break;
        case 2:
            dialog = DialogAction.buildInfoDialog(this);
            dialog = DialogAction.attachDismissListener(this, id, dialog);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
	}
	
	// clears the scene and slides the menu buttons, ropes and wheel in
	final void startMenuTransition() {
		if(!this.transitioning) {
			// Setting the flag first makes a second call return straight away.
			this.transitioning = true;
			
			for(int i = 0; i < scene.getLayerCount(); i++) {
				ILayer layer = scene.getLayer(i);
				
				ArrayList<IEntity> toRemove = new ArrayList<IEntity>();
				
				for(int j = 0; j < layer.getEntityCount(); j++) {
					toRemove.add(layer.getEntity(j));
				}
				
				for(int j = 0; j < toRemove.size(); j++) {
					IEntity entity = toRemove.get(j);
					
					if(entity instanceof SoundButton || entity instanceof BuyButton) {
						continue;
					}
					else {
						if(toRemove.get(j) instanceof ITouchArea) {
							layer.unregisterTouchArea((ITouchArea)toRemove.get(j));
						}
						
						layer.removeEntity(toRemove.get(j));
					}								
				}						
			}
			
			scene.clearTouchAreas();
			
			// The wheel spins about its own centre at the rope's starting corner.
			Sprite wheel = new Sprite(48, 128, wheelRegion);
			wheel.setRotationCenter(wheel.getWidthScaled() * 0.5f, wheel.getHeightScaled() * 0.5f);
			
			TextureRegionFactory.setAssetBasePath("gfx/");
			
			RopeLine topRope = new RopeLine(this);
			// The top rope follows the line that computeOffsets and computeAltOffsets use, and the
			// bottom rope hangs vertically at x=62.
			topRope.stretchBetween(new Vector2(80, 141), new Vector2(1060, 523));
			
			RopeLine bottomRope = new RopeLine(this);
			bottomRope.stretchBetween(new Vector2(62, 160), new Vector2(62, 511));
			
			// The menu buttons start past the rope's far end (offsets) and end along the rope near
			// its start (altOffsets). Both sets subtract the hanging point, so that point rides on
			// the line.
			Vector2[] offsets = computeOffsets(new Vector2(firstButton.getWidthScaled() * 0.47777778f, firstButton.getHeightScaled() * 0.08510638f));
			Vector2[] altOffsets = computeAltOffsets(new Vector2(firstButton.getWidthScaled() * 0.47777778f, firstButton.getHeightScaled() * 0.08510638f));
			
			firstButton.addShapeModifier(createWheelModifier(offsets[0], altOffsets[0]));
			secondButton.addShapeModifier(createWheelModifier(offsets[1], altOffsets[1]));
			thirdButton.addShapeModifier(createWheelModifier(offsets[2], altOffsets[2]));
			fourthButton.addShapeModifier(createWheelModifier(offsets[3], altOffsets[3]));
			
			// The top rope end slides in toward (1060,523), while the bottom rope end slides away
			// from (62,511).
			slideEntity(topRope, new Vector2(80, 141), new Vector2(1060, 523), false);
			slideEntity(bottomRope, new Vector2(62, 160), new Vector2(62, 511), true);
			
			// This lasts the same 3.875 seconds as the button and rope moves, so the spin stops
			// when they arrive. The finish listener is created for this activity.
			wheel.addShapeModifier(new RotationModifier(3.875f, 0.0f, -2846.6956f, new MainMenuModifierFinishListener(this)));
			
			scene.getTopLayer().addEntity(firstButton);
			scene.getTopLayer().registerTouchArea(firstButton);
			scene.getTopLayer().addEntity(secondButton);
			scene.getTopLayer().registerTouchArea(secondButton);
			scene.getTopLayer().addEntity(thirdButton);
			scene.getTopLayer().registerTouchArea(thirdButton);
			scene.getTopLayer().addEntity(fourthButton);
			scene.getTopLayer().registerTouchArea(fourthButton);
			scene.getTopLayer().addEntity(wheel);
		}
	}

	/**
	 * Removes the rectangles that slide the rope ends, once the wheel has stopped. Each also
	 * removes itself when its own move finishes; the flag is not used.
	 */
	final void clearMovingRectangles(final boolean immediately) {
		ILayer layer = scene.getBottomLayer();
		// The loop walks backward so that a removal never shifts an index that has not been
		// visited yet.
		for(int i = layer.getEntityCount() - 1; i >= 0; i--) {
			if(layer.getEntity(i) instanceof BoundaryRectangle) {
				layer.removeEntity(layer.getEntity(i));
			}
		}
	}

	/**
	 * Gives positions at end + unit(end-start)*i*178 - offset. The unit direction is about (0.932,
	 * 0.363), so i=1 gives roughly (1226, 588) minus the offset, past the rope's end.
	 */
	static Vector2[] computeOffsets(Vector2 offset) {
				
		Vector2 startPoint = new Vector2(80, 141);
		Vector2 endPoint = new Vector2(1060, 523);
		
		Vector2[] offsets = new Vector2[4];
		
		Vector2 diff = new Vector2(endPoint).sub(startPoint).nor();
		for(int i = 0; i < 4; i++) {
			offsets[i] = new Vector2(diff).scl(i*178f).add(endPoint).sub(offset);
		}

		return offsets;
	}
	
	/**
	 * Gives start + unit*(i*178+95) - offset. For i=0 that is about (168.5, 175.5) minus the
	 * offset, and each following button is 178 units further along.
	 */
	static Vector2[] computeAltOffsets(Vector2 offset) {
		Vector2 startPoint = new Vector2(80, 141);
		Vector2 endPoint = new Vector2(1060, 523);
	
		Vector2[] offsets = new Vector2[4];
		
		Vector2 diff = new Vector2(endPoint).sub(new Vector2(startPoint)).nor();
		for(int i = 0; i < 4; i++) {
			offsets[i] = new Vector2(diff).scl(i*178f + 95f).add(new Vector2(startPoint)).sub(new Vector2(offset));
		}

		return offsets;
	}					
	
	static IShapeModifier createWheelModifier(Vector2 startPoint, Vector2 endPoint) {
		// The move runs for 3.875 seconds. The rotations last 0.3125, 0.3125 and 2.5 seconds,
		// easing through 0-16, 20-10 and 10-0 degrees.
		return new ChainedModifier(new MoveModifier(3.875f, startPoint.x, endPoint.x, startPoint.y, endPoint.y), new RotationModifier(0.25f*1.25f, 0.0f, 20*0.8f,  EaseCubicOut.getInstance()), new RotationModifier(0.25f*1.25f, 20f, 10f,  EaseCubicIn.getInstance()), new RotationModifier(2f*1.25f, 10f, 0.0f,  EaseElasticOut.getInstance()));
	}
	
	static void slideEntity(RopeLine line, Vector2 startPoint, Vector2 endPoint, boolean phantomEnd) {
		// The rectangle is what moves, and the forwarder ties it to the rope at startPoint.
		BoundaryRectangle rect = new BoundaryRectangle(0, 0, new ShapeTouchForwarder(line, startPoint));
		
		Vector2 realStart = null;
		Vector2 realEnd = null;
		
		if(phantomEnd) {
			realStart = endPoint;
		}
		else {
			// Extends 944 units past endPoint along the rope. For the top rope that is about
			// (1939.5, 865.9), so the rectangle slides in from there to (1060,523).
			realStart = new Vector2(endPoint).sub(startPoint).nor().scl(944f).add(endPoint);
		}
		
		if(phantomEnd) {
			// With phantomEnd the direction is reversed: the rectangle starts at endPoint and
			// moves away. For the bottom rope it goes from (62,511) to (62,1455).
			realEnd = new Vector2(endPoint).sub(startPoint).nor().scl(944f).add(endPoint);
		}
		else {
			realEnd = endPoint;
		}
		
		// When the move ends, ModifierFinishRemover is given both the rope and the rectangle.
		rect.addShapeModifier(new MoveModifier(3.875f, realStart.x, realEnd.x, realStart.y, realEnd.y, new ModifierFinishRemover(line, rect)));
		
		// Reaches the scene through the rope's activity, because this method is static.
		line.activity.getEngine().getScene().getBottomLayer().addEntity(rect);
	}
	
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
	    
		boolean handled = false;
		
		// Any finger lift anywhere in the scene silently resets every button that exists, so a
		// press that slid off its button does not stay held.
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
			if(firstButton != null) {
				this.firstButton.activateSilently();
			}
			if(secondButton != null) {		
				this.secondButton.activateSilently();
			}
			if(thirdButton != null) {
				this.thirdButton.activateSilently();
			}	
			if(fourthButton != null) {
				this.fourthButton.activateSilently();
			}
			if(soundButton != null) {
				this.soundButton.releaseSilently();
			}
			if(buyButton != null) {
				this.buyButton.activateSilently();
			}
			// Only lift events are reported as handled. All others return false.
			handled = true;
		}
		
		return handled;
	}
	
    @Override
    protected void onSetContentView() {
        // Uses the count from before this launch. Counts 3, 13, 23 and 33 show the support text
        // with the tappable FAQ link. A count of 43 or any other positive count shows an ad, and 0
        // keeps the engine's default layout.
        if((launchCount % 10) == 3 && launchCount < 40) {        	
        	
        	RelativeLayout rl = new RelativeLayout(this);
            FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            
            LinearLayout ll = new LinearLayout(this);
            ViewGroup.LayoutParams llParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(llParams);
            ll.setOrientation(LinearLayout.VERTICAL);

            TextView text = new TextView(this);
            text.setText(R.string.support);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setShadowLayer(1.5f, 1, 1, Color.BLACK);
            ll.addView(text);
            
            TextView clickableText = new TextView(this);
            SpannableString content = new SpannableString(this.getString(R.string.faq));
            // Underlines the whole string so it reads as a link. Taps go to MenuClickListener.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            clickableText.setText(content);
            clickableText.setTextColor(Color.rgb(0xb1, 0xcc, 0x47));
            clickableText.setShadowLayer(1.5f, 1, 1, Color.BLACK);
            clickableText.setGravity(Gravity.CENTER_HORIZONTAL);
            clickableText.setOnClickListener(new MenuClickListener(this));
            ll.addView(clickableText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
			// The render view is built by hand here because super.onSetContentView is not called
			// in this branch. This replaces the base class's own setup.
			mRenderSurfaceView = new RenderSurfaceView(this, this.mEngine);
			this.mRenderSurfaceView.setEGLConfigChooser(false);
			this.mRenderSurfaceView.applyRenderer();

			// Centres the game view in the full-screen RelativeLayout.
			RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
			surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			// Starts from the surface parameters, then switches to wrap-content so the overlay
			// sits at the bottom edge over the game view.
			RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
			bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			bottomLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

			rl.addView(mRenderSurfaceView, surfaceViewLayoutParams);
			rl.addView(ll, bottomLayoutParams);
			this.setContentView(rl, rlParams);
        }
        else if(launchCount > 0) {
	        RelativeLayout rl = new RelativeLayout(this);
	        FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	        
	        AdView av = new AdView(this, AdSize.a, "YOUR_ADMOB_PUBLISHER_ID");    	
	        
	        // On Honeycomb and later, the ad view is drawn in a software layer.
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	av.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	        }
	    	
	        av.refreshDrawableState();
			
			av.setVisibility(View.VISIBLE);
			
			av.loadAd(new AdRequest());
			
			try
			{
				mRenderSurfaceView = new RenderSurfaceView(this, this.mEngine);
				this.mRenderSurfaceView.setEGLConfigChooser(false);
				this.mRenderSurfaceView.applyRenderer();

			}
			catch (Exception e)
			{
			}

			RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
			surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
			bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			bottomLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

			rl.addView(mRenderSurfaceView, surfaceViewLayoutParams);
			rl.addView(av, bottomLayoutParams);
			this.setContentView(rl, rlParams);
        }
        else {
			// The first launch, with count 0, uses the engine's standard full-screen render view
			// with nothing overlaid.
			super.onSetContentView();
        }
    }
}
