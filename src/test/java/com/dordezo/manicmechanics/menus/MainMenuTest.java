/*
 * A Robolectric test of the main menu, reached through Splash and AESplash. It waits for the
 * slide-in to finish and checks the final layout of the scene. It then presses each button and
 * checks the result: the about dialog, the info dialog and its store link from two buttons, the
 * sound toggle stored in shared preferences, the level list and exit. It ends by relaunching with
 * stored launch counts of 3 and 43 to check the support text and the ad view. Touches pass through
 * the engine camera so they hit shapes where the screen draws them.
 */
package com.dordezo.manicmechanics.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.camera.BoundaryRectangle;
import com.dordezo.manicmechanics.engine.MediaPlayerCache;
import com.google.ads.AdView;

import java.util.function.Predicate;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 4: the main menu, reached through the app's own chain from Splash. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/** Touches the middle of a shape where the screen shows it, through the engine's touch path. */
	private static void touch(MainMenu menu, int action, Shape shape) {
		TouchEvent at = new TouchEvent();
		// The point is the shape's centre after scaling about its scale centre: x + cx + (w / 2 -
		// cx) * s. A 100 wide shape at x 0 with scale centre 0 and scale 0.5 gives 25, the middle
		// of its 50 drawn pixels.
		at.set(shape.getX() + shape.getScaleCenterX() + (shape.getWidth() / 2 - shape.getScaleCenterX()) * shape.getScaleX(),
				shape.getY() + shape.getScaleCenterY() + (shape.getHeight() / 2 - shape.getScaleCenterY()) * shape.getScaleY());
		// Converts the scene point to camera coordinates so the touch lands where the shape is
		// drawn.
		menu.getEngine().getCamera().convertSceneToHUDTouchEvent(at);
		Device.touch(menu, action, at.getX(), at.getY());
	}

	private static void tap(MainMenu menu, Shape shape) {
		touch(menu, MotionEvent.ACTION_DOWN, shape);
		touch(menu, MotionEvent.ACTION_UP, shape);
		Device.idle();
	}

	/** The first view of the type under root that the player can click, or null. */
	private static <T extends View> T clickable(View root, Class<T> type) {
		// Only views that have click listeners match; the search is depth-first and returns the
		// first match.
		if (type.isInstance(root) && root.hasOnClickListeners()) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = clickable(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View content(MainMenu menu) {
		return menu.findViewById(android.R.id.content);
	}

	private static boolean shows(View root, Predicate<View> what) {
		// isShown also needs every parent to be visible, so a match in a hidden branch does not
		// count and the search goes on to the children.
		if (what.test(root) && root.isShown()) {
			return true;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (shows(((ViewGroup) root).getChildAt(i), what)) {
				return true;
			}
		}
		return false;
	}

	private static boolean slidIn(MainMenu menu) {
		// The slide-in counts as done once no BoundaryRectangle is left on the bottom layer and
		// the top layer holds exactly 7 entities.
		ILayer bottom = menu.scene.getBottomLayer();
		for (int i = 0; i < bottom.getEntityCount(); i++) {
			if (bottom.getEntity(i) instanceof BoundaryRectangle) {
				return false;
			}
		}
		// The transition adds the buttons and the wheel last; the wheel's stop removes the rope drivers.
		return menu.scene.getTopLayer().getEntityCount() == 7;
	}

	private static String intentData(long timeout) {
		Intent next = Device.nextStarted(timeout);
		// Joins action and data with a space, to compare against whole strings below.
		return next.getAction() + " " + next.getDataString();
	}

	@Test
	public void theMenuSlidesInAndItsButtonsWork() throws Exception {
		// Every media source gets a duration of 100 ms and no preparation delay, and the cache is
		// emptied, so button sounds start fresh in this test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MediaPlayerCache.getInstance().clear();
		Device.landscape();
		Device.launch(Splash.class, new Intent(Intent.ACTION_MAIN));
		Device.follow(Device.nextStarted(10000));
		// The MainMenu launch intent is kept so the menu can be created again later with other
		// stored launch counts.
		Intent launch = Device.nextStarted(10000);
		MainMenu menu = (MainMenu) Device.follow(launch);
		SharedPreferences prefs = menu.getSharedPreferences("ManicMechanicsMainMenu", 0);
		// The first launch stores a count of 1 and shows no ad.
		assertEquals(1, prefs.getInt("LaunchCount", 0));
		assertFalse(shows(content(menu), AdView.class::isInstance));

		assertTrue(Device.waitFor(() -> slidIn(menu), 15000));
		ILayer bottom = menu.scene.getBottomLayer();
		assertEquals(2, bottom.getEntityCount());
		assertTrue(bottom.getEntity(0) instanceof TiledSprite && bottom.getEntity(1) instanceof TiledSprite);
		ILayer top = menu.scene.getTopLayer();
		assertEquals(7, top.getEntityCount());
		Sprite wheel = (Sprite) top.getEntity(6);
		assertEquals(-2846.6956f, wheel.getRotation(), 0.01f);
		Shape[] buttons = { menu.firstButton, menu.secondButton, menu.thirdButton, menu.fourthButton };
		// The final button places come from MainMenu.computeAltOffsets, given an offset scaled
		// from the first button's size; each must match within half a pixel.
		Vector2[] ends = MainMenu.computeAltOffsets(new Vector2(menu.firstButton.getWidthScaled() * 0.47777778f,
				menu.firstButton.getHeightScaled() * 0.08510638f));
		for (int i = 0; i < 4; i++) {
			assertEquals(ends[i].x, buttons[i].getX(), 0.5f);
			assertEquals(ends[i].y, buttons[i].getY(), 0.5f);
		}

		// A release anywhere puts a pressed button back.
		touch(menu, MotionEvent.ACTION_DOWN, menu.thirdButton);
		// Tile 1 is the pressed look and tile 0 the released one; the release at 1, 1 lies away
		// from the button.
		assertEquals(1, menu.thirdButton.getCurrentTileIndex());
		Device.touch(menu, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(0, menu.thirdButton.getCurrentTileIndex());
		assertNull(Device.dialog());

		tap(menu, menu.thirdButton);
		assertTrue(Device.describe(menu).contains(menu.getString(R.string.about_dialog_title)));
		// The about dialog closes through its first clickable ViewGroup.
		clickable(Device.dialog().getWindow().getDecorView(), ViewGroup.class).performClick();
		assertNull(Device.dialog());

		String market = "android.intent.action.VIEW http://market.android.com/details?id=com.dordezo.manicmechanics";
		// The second button and top layer entity 1 both open the info dialog; its clickable image
		// starts a VIEW intent to the store page.
		for (Shape infoButton : new Shape[] { menu.secondButton, (Shape) top.getEntity(1) }) {
			tap(menu, infoButton);
			Dialog info = Device.dialog();
			assertTrue(Device.describe(menu).contains(menu.getString(R.string.info_dialog_body)));
			clickable(info.getWindow().getDecorView(), ImageView.class).performClick();
			assertEquals(market, intentData(5000));
			info.cancel();
		}

		// Sound off: the button flips, the setting is stored and buttons stay silent; then back on.
		Shape sound = (Shape) top.getEntity(0);
		tap(menu, sound);
		assertFalse(prefs.getBoolean("SoundOn", true));
		// Emptied after sound is turned off, so any button sound played would leave a new cache
		// entry; none appears.
		MediaPlayerCache.getInstance().clear();
		tap(menu, menu.thirdButton);
		Device.dialog().cancel();
		assertNull(MediaPlayerCache.getInstance().get(R.raw.button_press));
		tap(menu, sound);
		assertTrue(prefs.getBoolean("SoundOn", false));
		tap(menu, menu.thirdButton);
		Device.dialog().cancel();
		MediaPlayer press = MediaPlayerCache.getInstance().get(R.raw.button_press);
		// With sound on again, the press sound is cached and in the started state.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(press).getState());
		assertNotNull(MediaPlayerCache.getInstance().get(R.raw.button_release));

		tap(menu, menu.firstButton);
		assertEquals(LevelsList.class.getName(), Device.nextStarted(5000).getComponent().getClassName());
		tap(menu, menu.fourthButton);
		assertTrue(menu.isFinishing());

		// Launch 3 shows the support text with the FAQ link; launch 43 the ad view.
		prefs.edit().putInt("LaunchCount", 3).commit();
		MainMenu third = (MainMenu) Device.follow(launch);
		String support = third.getString(R.string.support);
		assertTrue(shows(content(third), v -> v instanceof TextView && support.equals(((TextView) v).getText().toString())));
		// The first clickable TextView is the FAQ link, which starts an http VIEW intent.
		TextView faq = clickable(content(third), TextView.class);
		assertEquals(third.getString(R.string.faq), faq.getText().toString());
		faq.performClick();
		assertTrue(intentData(5000).startsWith("android.intent.action.VIEW http"));
		assertFalse(shows(content(third), AdView.class::isInstance));
		prefs.edit().putInt("LaunchCount", 43).commit();
		assertTrue(shows(content((MainMenu) Device.follow(launch)), AdView.class::isInstance));
	}
}
