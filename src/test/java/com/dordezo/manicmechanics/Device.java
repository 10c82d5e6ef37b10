package com.dordezo.manicmechanics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app under Robolectric the way a landscape device with external storage does. */
public final class Device {
	private Device() {
	}

	/** A landscape device: landscape resources, a display rotated to landscape, storage mounted. */
	public static void landscape() {
		// The "land" qualifier makes resource lookup pick landscape variants.
		RuntimeEnvironment.setQualifiers("land");
		Display display = ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
		((ShadowDisplay) Shadow.extract(display)).setRotation(Surface.ROTATION_90);
		// Marks external storage as mounted, for code that syncs data with it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Lets MediaPlayer.create play every source (Robolectric knows none by itself and returns null,
	 * where a device plays the app's raw sounds): each lasts 100 ms. Returns the players created
	 * from then on.
	 */
	public static List<ShadowMediaPlayer> media() {
		// Every source gets a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Each shadow is added as its player is created, so the returned list keeps filling after
		// this returns.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() drives the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper and the engine's update thread run until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		// The condition is checked after each idle and before the time check, so even a timeout of
		// 0 gets one try.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// Sleeps on the wall clock so other threads, such as the engine's update thread,
				// can run between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt counts as a timeout, and the thread's interrupt flag is left
				// cleared.
				return false;
			}
		}
	}

	/** Waits for the next activity the app starts, and returns its intent, or null. */
	public static Intent nextStarted(long timeoutMillis) {
		// Uses a one-element array so the lambda can store the intent it found.
		Intent[] next = new Intent[1];
		// Each poll takes the intent off Robolectric's queue, so a found intent is not returned
		// twice.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
				timeoutMillis);
		return next[0];
	}

	/** Starts the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component; its class is loaded by name.
		return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Sends one touch through the engine's touch path, in screen (HUD) coordinates. */
	public static void touch(BaseGameActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getEngine().onTouch(null, event);
		// The engine must not keep the event, because it is recycled right after handling.
		event.recycle();
	}

	public static void tap(BaseGameActivity activity, float x, float y) {
		// Sends DOWN then UP at the same point, with no move between them.
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, so an older dialog that is still showing is not
		// found.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** What the activity shows: its class, its showing dialog and the entities of its scene. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		Dialog dialog = dialog();
		// Because && binds tighter than ||, the dialog counts if either its owner or its context
		// is this activity.
		if (dialog != null && dialog.getOwnerActivity() == activity || dialog != null && dialog.getContext() == activity) {
			out.append("  dialog:");
			// Collects the text of every shown TextView under the dialog's root view.
			texts(dialog.getWindow().getDecorView(), out);
			out.append('\n');
		}
		if (activity instanceof BaseGameActivity && ((BaseGameActivity) activity).getEngine() != null) {
			Scene scene = ((BaseGameActivity) activity).getEngine().getScene();
			// A null scene prints no layers.
			for (int i = 0; scene != null && i < scene.getLayerCount(); i++) {
				ILayer layer = scene.getLayer(i);
				for (int j = 0; j < layer.getEntityCount(); j++) {
					out.append("  layer ").append(i).append(": ").append(layer.getEntity(j).getClass().getSimpleName()).append('\n');
				}
			}
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// Hidden or empty views add nothing, but their children are still walked.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			// Buttons print as [text] and other labels as "text".
			out.append(view instanceof Button ? " [" : " \"").append(((TextView) view).getText())
					.append(view instanceof Button ? "]" : "\"");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
