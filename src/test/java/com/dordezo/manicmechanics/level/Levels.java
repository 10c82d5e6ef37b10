package com.dordezo.manicmechanics.level;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.info.LayerInfo;
import com.dordezo.manicmechanics.info.LevelStateInfo;
import com.dordezo.manicmechanics.info.PassiveItemInfo;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.radialmenu.MovableShape;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

/** Level XML, the level database and the level screen's fixed touch points, for the level tests. */
final class Levels {
	/** HUD layouts are made for 480 pixels high; the Robolectric view is 320. */
	static final float S = 320f / 480f;
	/**
	 * The play toggle: the same point Play.play taps when the camera is 320 high.
	 */
	static final float PLAY_X = (128 + 0.32f * 143) * S;
	static final float PLAY_Y = (333 + 0.687f * 147) * S;
	/** The reset and info buttons at the top right of the 470 pixel wide view. */
	static final float RESET_X = 470 - 91 * S, RESET_Y = 27 * S, INFO_X = 470 - 29 * S, INFO_Y = 27 * S;

	private Levels() {
	}

	/** A carton box (goal source) falls onto a steel plank (goal destination): won by pressing play. */
	static final String WIN = xml("Drop", shelf("woodenBox", 2),
			item("cartonBox", true, "isGoalSource", 52, 52, 574, 300),
			item("surfaceSteel", true, "isGoalDestination", 140, 32, 530, 404));

	/** The level's XML with its shelf and the items of scene layer 1 (layers 0 to 4, as the game saves them). */
	static String xml(String title, String shelf, String... layer1) {
		// title and shelf go in unescaped, so they must already be valid XML text. Only layer 1
		// gets items.
		return "<level><number>0</number><title>" + title + "</title><description>About " + title
				+ "</description><isCustom>false</isCustom><hudItems>" + shelf + "</hudItems><layers><layer><items/></layer><layer><items>"
				+ String.join("", layer1) + "</items></layer><layer><items/></layer><layer><items/></layer><layer><items/></layer></layers>"
				+ "<editable>false</editable></level>";
	}

	/** The level with a goal point for its goal source. */
	static String target(String xml, float x, float y) {
		// Inserted after every </isCustom>; the level XML has one.
		return xml.replace("</isCustom>", "</isCustom><destinationX>" + x + "</destinationX><destinationY>" + y + "</destinationY>");
	}

	static String shelf(String type, int quantity) {
		// Every shelf container is 64 by 64.
		return "<itemContainer><type>" + type + "</type><quantity>" + quantity
				+ "</quantity><width>64.0</width><height>64.0</height></itemContainer>";
	}

	/** A placed item; goal lists its goal flags: "isGoalSource", "isGoalDestination", "isGoalState" (comma separated). */
	static String item(String type, boolean locked, String goal, float w, float h, float x, float y) {
		// Each of the three flags is written, true only if listed in goal.
		StringBuilder out = new StringBuilder("<passiveItem><type>").append(type).append("</type><isLocked>").append(locked)
				.append("</isLocked><toBeLocked>false</toBeLocked>");
		for (String flag : new String[] { "isGoalSource", "isGoalDestination", "isGoalState" }) {
			out.append('<').append(flag).append('>').append(Arrays.asList(goal.split(",")).contains(flag)).append("</").append(flag).append('>');
		}
		// x, y is the top-left corner. Base values equal current ones, rotation is 0, and centres
		// sit at half the size: 52 gives 26.
		return out.append("<baseWidth>").append(w).append("</baseWidth><baseHeight>").append(h).append("</baseHeight><width>").append(w)
				.append("</width><height>").append(h).append("</height><baseX>").append(x).append("</baseX><baseY>").append(y)
				.append("</baseY><x>").append(x).append("</x><y>").append(y).append("</y><rotation>0.0</rotation><rotationCenterX>")
				.append(w / 2).append("</rotationCenterX><rotationCenterY>").append(h / 2).append("</rotationCenterY><scaleX>1.0</scaleX>")
				.append("<scaleY>1.0</scaleY><scaleCenterX>").append(w / 2).append("</scaleCenterX><scaleCenterY>").append(h / 2)
				.append("</scaleCenterY></passiveItem>").toString();
	}

	/**
	 * Stores the XML as level number's layout through the program's own database helper, after its
	 * first-use copy of the bundled levels (the designer's +1000 copy keeps the bundled layout).
	 */
	static LevelDatabaseHelper store(int number, String xml) {
		// Each call builds a fresh activity for the helper.
		LevelDatabaseHelper helper = new LevelDatabaseHelper(Robolectric.buildActivity(Activity.class).setup().get());
		helper.syncWithExternalStorage();
		helper.updateLevelInfoXml(number, null, null, xml);
		return helper;
	}

	/** Opens level number as LevelsList does and waits until it has loaded and its opening dialog shows. */
	static Level open(int number) {
		return loaded(Device.launch(Level.class, new Intent(RuntimeEnvironment.getApplication(), Level.class).putExtra("NUMBER", number)), number);
	}

	/** Waits until the level has loaded and its opening dialog shows. */
	static Level loaded(Level level, int number) {
		// A progress dialog shows first, so the wait holds out for a dialog that is not one. It
		// gives up after 15 s.
		if (!Device.waitFor(() -> level.levelType == number && level.getEngine().isRunning() && Device.dialog() != null
				&& !(Device.dialog() instanceof ProgressDialog), 15000)) {
			throw new AssertionError("level " + number + " did not load: " + Device.describe(level));
		}
		return level;
	}

	/** Opens the level and closes its opening dialog, ready for editing. */
	static Level edit(int number) {
		Level level = open(number);
		// Cancels the opening dialog; idle() lets the dismissal run.
		Device.dialog().cancel();
		Device.idle();
		return level;
	}

	/** Waits until the update thread has run what the last touches queued for it. */
	static void settle(Level level) {
		// Gives up after 5 s without failing, so a queue that never empties only costs time.
		Device.waitFor(() -> level.getEngine().mUpdateThreadRunnableHandler.getRunnables().isEmpty(), 5000);
	}

	/** One finger from one screen point to another. */
	static void drag(Level level, float fromX, float fromY, float toX, float toY) {
		// Settling after each step lets every touch's queued work run before the next touch.
		Device.touch(level, MotionEvent.ACTION_DOWN, fromX, fromY);
		settle(level);
		Device.touch(level, MotionEvent.ACTION_MOVE, toX, toY);
		settle(level);
		Device.touch(level, MotionEvent.ACTION_UP, toX, toY);
		settle(level);
	}

	/** The scene's items of this type, bottom layer first. */
	static List<ItemSprite> placed(Level level, ItemType type) {
		List<ItemSprite> found = new ArrayList<>();
		Scene scene = level.getEngine().getScene();
		for (int i = 0; i < scene.getLayerCount(); i++) {
			for (int j = 0; j < scene.getLayer(i).getEntityCount(); j++) {
				if (scene.getLayer(i).getEntity(j) instanceof ItemSprite && ((ItemSprite) scene.getLayer(i).getEntity(j)).type == type) {
					found.add((ItemSprite) scene.getLayer(i).getEntity(j));
				}
			}
		}
		return found;
	}

	/** Where the player sees the item's centre on the screen. */
	static Vector2 onScreen(Level level, ItemSprite item) {
		return level.camera.toScreenPoint(new Vector2(item.getX() + item.getRotationCenterX(), item.getY() + item.getRotationCenterY()));
	}

	static HudItemSprite shelf(Level level, ItemType type) {
		for (HudItemSprite item : level.hud.scrollScene.items) {
			if (item.type == type) {
				return item;
			}
		}
		return null;
	}

	/** The radial menu's buttons once they have slid in and take touches, by class name. */
	static Map<String, MovableShape> menu(Level level, int count) {
		// A button counts once it is highlighted and among the layer's touch areas. Keys are
		// simple class names, so two buttons of one class would count as one.
		ILayer layer = level.hud.controls.getLayer(2);
		Map<String, MovableShape> buttons = new TreeMap<>();
		// The map is refilled on every poll, so it ends with the buttons seen at the last poll.
		if (!Device.waitFor(() -> {
			buttons.clear();
			for (int i = 0; i < layer.getEntityCount(); i++) {
				if (layer.getEntity(i) instanceof MovableShape && ((MovableShape) layer.getEntity(i)).highlighted
						&& layer.getTouchAreas().contains(layer.getEntity(i))) {
					buttons.put(layer.getEntity(i).getClass().getSimpleName(), (MovableShape) layer.getEntity(i));
				}
			}
			return buttons.size() == count;
		}, 5000)) {
			throw new AssertionError("radial menu shows " + buttons.keySet());
		}
		return buttons;
	}

	/** Holds a finger on the button until the condition holds or the time is up, then lifts it. */
	static boolean hold(Level level, MovableShape button, BooleanSupplier until, long millis) {
		return hold(level, button.getX() + button.getWidthScaled() / 2, button.getY() + button.getHeightScaled() / 2, until, millis);
	}

	static boolean hold(Level level, float x, float y, BooleanSupplier until, long millis) {
		// The finger is lifted even when the condition never held, so no touch is left down.
		Device.touch(level, MotionEvent.ACTION_DOWN, x, y);
		boolean held = Device.waitFor(until, millis);
		Device.touch(level, MotionEvent.ACTION_UP, x, y);
		settle(level);
		return held;
	}

	/** The stored layout's items of this type, as the program reads them back. */
	static List<PassiveItemInfo> saved(LevelDatabaseHelper db, int number, String type) {
		List<PassiveItemInfo> found = new ArrayList<>();
		// Read back through the program's own parser, from every layer.
		for (Object layer : LevelStateInfo.xmlToInfo(db.getLevelInfoXml(number)).layers) {
			for (Object item : ((LayerInfo) layer).items) {
				if (type.equals(((PassiveItemInfo) item).type)) {
					found.add((PassiveItemInfo) item);
				}
			}
		}
		return found;
	}

	/** The activity's first view of this type. */
	static <T extends View> T view(Activity activity, Class<T> type) {
		// The first match in depth-first order; null when there is none.
		return type.cast(find(activity.getWindow().getDecorView(), type::isInstance));
	}

	static void play(Level level) {
		Device.tap(level, PLAY_X, PLAY_Y);
	}

	/** Waits for a showing dialog whose texts contain text, and returns it. */
	static Dialog await(String text) {
		// Waits up to 15 s; a failure lists the texts of whatever dialog is showing.
		if (!Device.waitFor(() -> Device.dialog() != null && texts(Device.dialog()).contains(text), 15000)) {
			throw new AssertionError("no dialog with \"" + text + "\", showing: " + (Device.dialog() == null ? null : texts(Device.dialog())));
		}
		return Device.dialog();
	}

	/** The messages of the progress dialogs shown so far. */
	static List<String> progress() {
		List<String> messages = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog) {
				messages.add(((ShadowProgressDialog) Shadow.extract(dialog)).getMessage().toString());
			}
		}
		return messages;
	}

	/**
	 * Each shown text is appended with a '|' before it.
	 */
	static String texts(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		texts(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** Clicks the dialog's button (an AlertDialog button or a button of its own view) with this text. */
	static void click(Dialog dialog, String text) {
		// Only shown buttons count, and their text must match exactly.
		View button = find(dialog.getWindow().getDecorView(),
				view -> view instanceof android.widget.Button && view.isShown() && text.contentEquals(((TextView) view).getText()));
		if (button == null) {
			throw new AssertionError("no button " + text + " in " + texts(dialog));
		}
		button.performClick();
		Device.idle();
	}

	/**
	 * Depth-first: a view is tested before its children. Returns null when nothing matches.
	 */
	private static View find(View view, Predicate<View> which) {
		if (which.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), which);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown()) {
			out.append('|').append(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
