/*
 * Gathers unrelated static helpers with the AdLoadCallback that handles plus-one ad commands. The
 * screen helpers turn display pixels into density-independent sizes. createViewport fits a camera
 * into a fixed 800x480 virtual HUD. createObjectOfType maps an item type to a new game item with
 * fixed dimensions. The intent helpers check whether an activity can resolve an intent. onAdLoaded
 * reads the command in a loaded ad map. It runs a script in the ad's WebView, starts a state
 * request on a new thread, or opens the plus-one flow. That flow falls back to a market prompt
 * when the plus-one activity cannot be resolved.
 */
package com.google.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.camera.GameCamera;
import com.dordezo.manicmechanics.menus.dialogs.DialogAction;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.items.Nail;
import com.dordezo.manicmechanics.items.objects.Balloon;
import com.dordezo.manicmechanics.items.objects.Baseball;
import com.dordezo.manicmechanics.items.objects.Basketball;
import com.dordezo.manicmechanics.items.objects.Bowling;
import com.dordezo.manicmechanics.items.objects.Tennis;
import com.dordezo.manicmechanics.items.physics.BowlingPin;
import com.dordezo.manicmechanics.items.physics.CartonBox;
import com.dordezo.manicmechanics.items.physics.MetalBox;
import com.dordezo.manicmechanics.items.physics.WoodenBox;
import com.dordezo.manicmechanics.conveyor.Conveyor;
import com.dordezo.manicmechanics.conveyor.ConveyorWheel;
import com.dordezo.manicmechanics.conveyor.Hammer;
import com.dordezo.manicmechanics.conveyor.HammerAxis;
import com.dordezo.manicmechanics.conveyor.Swing;
import com.dordezo.manicmechanics.conveyor.SwingBase;
import com.dordezo.manicmechanics.conveyor.Windmill;
import com.dordezo.manicmechanics.conveyor.WindmillAxis;
import com.dordezo.manicmechanics.items2.Bucket;
import com.dordezo.manicmechanics.items2.Hook;
import com.dordezo.manicmechanics.items2.PulleyItem;
import com.dordezo.manicmechanics.items2.RopeItem;
import com.dordezo.manicmechanics.items2.WeightItem;
import com.dordezo.manicmechanics.surfaces.SurfacePlastic;
import com.dordezo.manicmechanics.surfaces.SurfaceSteel;
import com.dordezo.manicmechanics.surfaces.SurfaceWood;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.HashMap;
import java.util.List;

/**
 * The class keeps no fields; onAdLoaded is its only instance method, and all other methods are
 * static.
 */
public class PlusOneHelper implements AdLoadCallback {
	
	/**
	 * Returns the width in density-independent units when the app declares density support, or
	 * else raw pixels; scaleHeight does the same with heightPixels.
	 */
	public static int scaleWidth(final Context context, final DisplayMetrics displayMetrics){
		return scaleDimension(context, displayMetrics.density, displayMetrics.widthPixels);
	}
	
	public static int scaleHeight(final Context context, final DisplayMetrics displayMetrics){
		return scaleDimension(context, displayMetrics.density, displayMetrics.heightPixels);
	}
	
	// divides by the density when the app declares support for screen densities
	private static int scaleDimension(final Context context, final float density, final int size){
		// Example: a width of 1280 pixels at density 2.0 gives 640; at density 1.5 it gives
		// (int)853.33 = 853, because the cast truncates.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) != 0){
			return (int) ((float)size / density);
		}
		return size;
	}
	
	/**
	 * Reads the type from the HUD sprite, so hudItemSprite must not be null; the sprite is also
	 * passed on to the new item.
	 */
	public static ItemSprite createObject(final Level level, final HudItemSprite hudItemSprite, final float x, final float y){
		return createObjectOfType(level, hudItemSprite.type, hudItemSprite, x, y);
	}

	
	/**
	 * A null type returns null before any comparison, so equals is never called on null.
	 */
	public static ItemSprite createObjectOfType(Level level, ItemType type, HudItemSprite hudItem, float x, float y) {
		if(type == null){
			return null;
		}else if(type.equals(ItemType.surfaceSteel)){
			return new SurfaceSteel(level, hudItem, x, y, 140.0f, 32.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.surfaceWood)){
			return new SurfaceWood(level, hudItem, x, y, 128.0f, 16.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.surfacePlastic)){
			return new SurfacePlastic(level, hudItem, x, y, 128.0f, 16.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.basketball)){
			return new Basketball(level, hudItem, x, y, 48.0f, 48.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.bowling)){
			return new Bowling(level, hudItem, x, y, 43.6f, 43.6f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.tennis)){
			return new Tennis(level, hudItem, x, y, 20.099998f, 20.099998f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.baseball)){
			return new Baseball(level, hudItem, x, y, 22.86f, 22.86f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.woodenBox)){
			return new WoodenBox(level, hudItem, x, y, 64.0f, 64.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.metalBox)){
			return new MetalBox(level, hudItem, x, y, 76.0f, 76.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.cartonBox)){
			return new CartonBox(level, hudItem, x, y, 52.0f, 52.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.bowlingPin)){
			return new BowlingPin(level, hudItem, x, y, 24.0f, 76.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.swing)){
			return new Swing(level, hudItem, x, y, 215.0f, 28.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.swingBase)){
			return new SwingBase(level, hudItem, x, y, 46.0f, 51.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.hammer)){
			return new Hammer(level, hudItem, x, y, 45.0f, 128.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.hammerAxis)){
			return new HammerAxis(level, hudItem, x, y, 28.0f, 28.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.rope)){
			return new RopeItem(level, hudItem, x, y, 64.0f, 64.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.weight)){
			return new WeightItem(level, hudItem, x, y, 54.0f, 45.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.pulley)){
			return new PulleyItem(level, hudItem, x, y, 28.0f, 49.0f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.hook)){
			return new Hook(level, hudItem, x, y, 27f, 45f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.bucket)){
			return new Bucket(level, hudItem, x, y, 74f, 96f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.windmill)){
			return new Windmill(level, hudItem, x, y, 190f, 218f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.windmillAxis)){
			return new WindmillAxis(level, hudItem, x, y, 40f, 40f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.balloon)){
			return new Balloon(level, hudItem, x, y, 47.8125f, 60f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.nail)){
			return new Nail(level, hudItem, x, y, 24f, 24f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.conveyor)){
			return new Conveyor(level, hudItem, x, y, 154f, 40f, level.assetLoader.createItemRegion(type, true));
		}else if(type.equals(ItemType.conveyorWheel)){
			return new ConveyorWheel(level, hudItem, x, y, 40f, 40f, level.assetLoader.createItemRegion(type, true));
		}else{
			return null;
		}
	}
	

	/**
	 * Builds a camera whose size keeps the screen's aspect ratio but stays within an 800x480
	 * virtual HUD. Because it uses the larger and smaller screen sides, portrait and landscape
	 * give the same camera.
	 */
	public static GameCamera createViewport(final Activity activity, final int worldWidth, final int worldHeight){
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    final int hudWidth = displayMetrics.widthPixels;
	    final int hudHeight = displayMetrics.heightPixels;
		
	    // The ratio is always at most 1 (smaller side over larger side), e.g. 720/1280 = 0.5625.
	    final int maxDimension = Math.max(hudWidth, hudHeight);
		final int minDimension = Math.min(hudWidth, hudHeight);
		final float screenCorrectRatio;//correct ratio to use for creating the ortho 2D view. 
	    screenCorrectRatio = (float)minDimension / (float)maxDimension;

		final int hudMaxWidth = 800;
		final int hudMaxHeight = 480;
			
		// Screens larger than 800x480 are clamped to it, so the camera is never bigger than the
		// virtual HUD.
		final int hudWidthUsable = Math.min(maxDimension, hudMaxWidth);
		final int hudHeightUsable = Math.min(minDimension, hudMaxHeight);
			
		final float hudRatio = (float)hudHeightUsable / (float)hudWidthUsable;
		final int usableCameraWidth;
		final int usableCameraHeight;
			
		// Screen wider than 5:3. Example 1280x720: the ratio is 0.5625, the usable size is
		// 800x480, and hudRatio is 0.6, so the width stays 800 and the height becomes
		// (int)(800*0.5625) = 450.
		if(hudRatio > screenCorrectRatio){
			usableCameraWidth = hudWidthUsable;
			usableCameraHeight = (int) ((float) usableCameraWidth * screenCorrectRatio);
		}else if(hudRatio < screenCorrectRatio){
			final float ratioDiff = 1.0f/screenCorrectRatio;
			usableCameraHeight = hudHeightUsable;
			usableCameraWidth = (int) ((float) usableCameraHeight * ratioDiff);
		}else{
			usableCameraWidth = hudWidthUsable;
			usableCameraHeight = hudHeightUsable;
		}

	    
		final String cameraDescription = "creating camera width,height: " + usableCameraWidth + ", " + usableCameraHeight + " orientation: " + activity.getWindowManager().getDefaultDisplay().getOrientation();
		
		// Takes the larger share of the virtual HUD. 800x450 gives max(1.0, 0.9375) = 1.0; 480x320
		// gives max(0.6, 0.667) = 0.667.
		final float cameraZoom = Math.max((float)usableCameraWidth / (float)hudMaxWidth, (float)usableCameraHeight / (float)hudMaxHeight);
		// The first two arguments are half the leftover space: 800x450 gives (0, 15) and 640x480
		// gives (80, 0). The .7f term for 800x450 on a 1280 screen is 0.7/0.625 = 1.12.
		return new GameCamera((hudMaxWidth - usableCameraWidth) / 2, (hudMaxHeight - usableCameraHeight) / 2, usableCameraWidth, usableCameraHeight, (float)hudMaxWidth, (float)hudMaxHeight, 10000f, 10000f, .7f / ((float)usableCameraWidth/(float)maxDimension) , 3f, cameraZoom);
	}
	
	/**
	 * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY, which
	 * keeps only activities that accept the default category.
	 */
	public static boolean canHandleIntent(Intent intent, Context context) {
	    PackageManager packageManager = context.getPackageManager();
	    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    return resolveInfos.size() > 0;
	}

	/**
	 * Starts a VIEW intent on an http market details link for this game's package. No
	 * canHandleIntent check runs first, so startActivity throws ActivityNotFoundException if
	 * nothing resolves the link.
	 */
	public static void openPlusOneMarket(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.dordezo.manicmechanics")));
	}
	
	/**
	 * Uses an explicit component for the plus-one activity, so the result depends on that one
	 * activity resolving, not on any matching app.
	 */
	public static boolean isPlusOneInstalled(Context context){
		final Intent plusOneIntent = new Intent();
		plusOneIntent.setComponent(new ComponentName("com.google.android.apps.plus", "com.google.android.apps.circles.platform.PlusOneActivity"));
		return canHandleIntent(plusOneIntent, context);
	}

	/**
	 * Dispatches on the ad map's "a" value. "resize" and "state" are handled and return at once. A
	 * null or any other value goes on to the plus-one flow.
	 */
	@Override
	public void onAdLoaded(final AdContext adContext, final HashMap ad, final WebView view) {
		final String command = (String) ad.get("a");
		
        if (command!=null) {
            // The "u" value is joined into the script text without quoting, so it must already be
            // a valid script expression.
            if(command.equals("resize")) {
            	WebViewScripts.runScript(view, "(G_resizeIframe(" + (String) ad.get("u") + "))");
                return;
            }else if(command.equals("state")) {
            	final Activity activity = adContext.getActivity();
            	final String plusOneState = (String) ad.get("u");
            	new Thread(new StateRequest(activity, view, plusOneState)).start();
            	return;
            }
        }
		// Same explicit component as isPlusOneInstalled, checked here against the activity's
		// application context.
		final Intent plusOneIntent = new Intent();
		plusOneIntent.setComponent(new ComponentName("com.google.android.apps.plus", "com.google.android.apps.circles.platform.PlusOneActivity"));
		final Activity activity = adContext.getActivity();
		// With no activity nothing is shown, and the ad command is dropped silently.
		if(activity != null) {
			if (canHandleIntent(plusOneIntent, activity.getApplicationContext())) {
				// When the plus-one activity resolves, the whole ad map is handed to AdActivity as
				// a "plusone" action.
				AdActivity.show(adContext, new DialogAction("plusone", ad));
			} else {
				// The market prompt is offered only if something can open a market link; if not,
				// the method ends without any UI.
				final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.plus"));
				if(canHandleIntent(marketIntent, activity.getApplicationContext())){
					// TextUtils.isEmpty is true for null or zero length, so the custom dialog
					// needs all three of "d" (message), "o" (open label) and "c" (close label).
					// The casts throw ClassCastException if a value is not a CharSequence.
					if (!TextUtils.isEmpty((CharSequence)ad.get("d")) && !TextUtils.isEmpty((CharSequence)ad.get("o")) && !TextUtils.isEmpty((CharSequence)ad.get("c"))){ 
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						// The positive button opens the market through OpenMarketListener; the
						// negative button's listener does nothing, so the dialog just closes.
						builder.setMessage((CharSequence)ad.get("d"))
							.setPositiveButton((CharSequence)ad.get("o"), new OpenMarketListener(adContext))
							.setNegativeButton((CharSequence)ad.get("c"), new DismissListener());
						AlertDialog alert = builder.create();
						alert.show();
					}else{
						// Without dialog texts, it goes straight to the same market link that
						// OpenMarketListener would open.
						HashMap params = new HashMap();
						params.put("u", "market://details?id=com.google.android.apps.plus");
						AdActivity.show(adContext, new DialogAction("intent", params));
					}
				}
			}
		}
	}

	/**
	 * The boolean joins into the script as the word true or false, e.g. "(G_updatePlusOne(true))".
	 */
	public static void updatePlusOne(WebView webView, boolean plusone){
		WebViewScripts.runScript(webView, "(G_updatePlusOne(" + plusone + "))");
	}	
}
