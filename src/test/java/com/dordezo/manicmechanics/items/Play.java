package com.dordezo.manicmechanics.items;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.info.HudItemContainerInfo;
import com.dordezo.manicmechanics.info.LayerInfo;
import com.dordezo.manicmechanics.info.LevelStateInfo;
import com.dordezo.manicmechanics.info.PassiveItemInfo;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.radialmenu.MovableShape;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.Shape;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A test level: items placed as level XML, written through the program's own helper, then played. */
final class Play {
	/**
	 * The level number this layout is written under and opened as; open() uses it both for the
	 * database write and for the Intent extra.
	 */
	static final int NUMBER = 2;
	// type, scene layer, width, height (the sizes the item classes give themselves)
	private static final String SIZES = "surfaceSteel 1 140 32,surfaceWood 1 128 16,surfacePlastic 1 128 16,"
			+ "basketball 1 48 48,bowling 1 43.6 43.6,tennis 1 20.1 20.1,baseball 1 22.86 22.86,bowlingPin 1 24 76,"
			+ "woodenBox 1 64 64,metalBox 1 76 76,cartonBox 1 52 52,swing 1 215 28,hammer 1 45 128,windmill 3 190 218,"
			+ "rope 2 64 64,weight 1 54 45,pulley 3 28 49,hook 1 27 45,bucket 2 74 96,balloon 1 47.8125 60,nail 1 24 24,"
			+ "conveyor 1 154 40";

	/**
	 * The layout the test builds up; open() turns it into XML with LevelStateInfo.infoToXml.
	 */
	final LevelStateInfo info = new LevelStateInfo();
	Level level;
	private int placed;

	/**
	 * Five layers, 0 to 4, as the game saves them. put() indexes them by the layer field of SIZES
	 * (1 to 3), so fewer layers would make that lookup throw.
	 */
	Play() {
		info.number = NUMBER;
		for (int i = 0; i < 5; i++) {
			info.layers.add(new LayerInfo());
		}
	}

	/** Places an item with its centre at (cx, cy), turned by rotation degrees. */
	PassiveItemInfo put(String type, float cx, float cy, float rotation) {
		// A linear scan per call; a type missing from SIZES ends in the IllegalArgumentException
		// below.
		for (String entry : SIZES.split(",")) {
			String[] f = entry.split(" ");
			if (f[0].equals(type)) {
				PassiveItemInfo item = new PassiveItemInfo();
				item.type = type;
				item.isLocked = true;
				// Current and base sizes are equal, so the item starts unscaled.
				item.width = item.baseWidth = Float.parseFloat(f[2]);
				item.height = item.baseHeight = Float.parseFloat(f[3]);
				// The stored x, y is the top-left corner: centre minus half the size. A hook (27
				// by 45) at (300, 100) gets (286.5, 77.5).
				item.x = item.baseX = cx - item.width / 2;
				item.y = item.baseY = cy - item.height / 2;
				item.rotation = rotation;
				// Rotation and scale are about the item's middle, so a rotated item still has its
				// centre at (cx, cy).
				item.rotationCenterX = item.scaleCenterX = item.width / 2;
				item.rotationCenterY = item.scaleCenterY = item.height / 2;
				item.scaleX = item.scaleY = 1;
				((LayerInfo) info.layers.get(Integer.parseInt(f[1]))).items.add(item);
				// open() waits until the scene shows this many item sprites, ropes included.
				placed++;
				return item;
			}
		}
		throw new IllegalArgumentException(type);
	}

	PassiveItemInfo put(String type, float cx, float cy) {
		return put(type, cx, cy, 0);
	}

	/** A rope tied in order over the given items' ports (item, port, item, port, ...). */
	PassiveItemInfo rope(Object... ends) {
		// The rope's own place is only a start; its ends come from the connections set below.
		PassiveItemInfo rope = put("rope", 400, 240);
		rope.connected = new ArrayList();
		rope.connectedIds = new ArrayList();
		// The ends come in pairs, so an odd count throws on ends[i + 1]. The lists hold the
		// PassiveItemInfo objects themselves and their port numbers.
		for (int i = 0; i < ends.length; i += 2) {
			rope.connected.add(ends[i]);
			rope.connectedIds.add(ends[i + 1]);
		}
		return rope;
	}

	void shelf(String type, int quantity) {
		HudItemContainerInfo item = new HudItemContainerInfo();
		item.type = type;
		item.quantity = quantity;
		info.hudItems.add(item);
	}

	/** Copies the database out as the program does, writes this level into it and opens it. */
	Level open() {
		// The sync runs before the write, as in Levels.store, so that the write lands after the
		// helper's first-use copy.
		Device.landscape();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LevelDatabaseHelper database = new LevelDatabaseHelper(activity);
		database.syncWithExternalStorage();
		database.updateLevelInfoXml(NUMBER, null, null, LevelStateInfo.infoToXml(info));
		level = Device.launch(Level.class,
				new Intent(RuntimeEnvironment.getApplication(), Level.class).putExtra("NUMBER", NUMBER));
		// Every placed item must be a sprite and the engine must be running; after 15 s the
		// failure message reports the level's state.
		if (!until(() -> items().size() == placed && level.getEngine().isRunning(), 15000)) {
			throw new AssertionError("level not loaded: " + Device.describe(level));
		}
		return level;
	}

	/** Presses the play toggle through the engine's touch path and waits for the bodies. */
	void play() {
		// HUD points are laid out for 480 rows and scaled to the camera's height: a camera 320
		// high gives s = 2/3.
		float s = level.camera.getHeight() / 480f;
		Device.tap(level, (128 + 0.32f * 143) * s, (333 + 0.687f * 147) * s);
		// Ropes are left out of the check because they get no body.
		if (!until(() -> items().stream().allMatch(i -> i.body != null || i.type == ItemType.rope), 10000)) {
			throw new AssertionError("play did not start");
		}
	}

	/**
	 * A touch at a scene point, given to the level's window at the screen point it shows at, as
	 * a device does (the window hands it to the engine's view; the rope's own release needs that).
	 */
	void touch(int action, float x, float y) {
		// The camera applies any pan or zoom, so this works whatever part of the level is in view.
		Vector2 screen = level.camera.toScreenPoint(new Vector2(x, y));
		screen(action, screen.x, screen.y);
	}

	private void screen(int action, float x, float y) {
		// The event comes from the pool and goes back after dispatch. idle() then lets the work
		// the touch queued run.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		level.dispatchTouchEvent(event);
		event.recycle();
		Device.idle();
	}

	/** Presses the shelf entry of a type and drags it through the given scene points, without letting go. */
	void drag(ItemType type, float... points) {
		press((Shape) level.hud.scrollScene.itemsByName.get(type));
		for (int i = 0; i < points.length; i += 2) {
			// A plain 200 ms pause before each move. points holds x, y pairs; an odd count throws.
			until(() -> false, 200);
			touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		}
	}

	/** The item's radial menu button of a class, once the menu shows it. */
	Shape button(ItemSprite owner, Class<?> type) {
		// A one-element array, so the lambda can set the result. If nothing turns up within 5 s,
		// the method returns null.
		Shape[] found = new Shape[1];
		until(() -> {
			for (int i = 0; i < level.hud.getLayerCount(); i++) {
				for (int j = 0; j < level.hud.getLayer(i).getEntityCount(); j++) {
					if (type.isInstance(level.hud.getLayer(i).getEntity(j))
							&& ((MovableShape) level.hud.getLayer(i).getEntity(j)).owner == owner) {
						found[0] = (Shape) level.hud.getLayer(i).getEntity(j);
						return true;
					}
				}
			}
			return false;
		}, 5000);
		// the ring's buttons take touches once they have slid in
		until(() -> false, 1300);
		return found[0];
	}

	/** Presses a HUD shape at its centre; release() lets it go. */
	void press(Shape shape) {
		// HUD shapes sit in screen coordinates, so their centre goes to the window as it is,
		// without going through the camera.
		screen(MotionEvent.ACTION_DOWN, shape.getX() + shape.getWidthScaled() / 2, shape.getY() + shape.getHeightScaled() / 2);
	}

	void release(Shape shape) {
		screen(MotionEvent.ACTION_UP, shape.getX() + shape.getWidthScaled() / 2, shape.getY() + shape.getHeightScaled() / 2);
	}

	/**
	 * True if the condition held before the time ran out. until(() -> false, n) is a plain n ms
	 * wait.
	 */
	boolean until(BooleanSupplier condition, long millis) {
		return Device.waitFor(condition, millis);
	}

	List<ItemSprite> items() {
		List<ItemSprite> items = new ArrayList<>();
		// Layers are walked from 0 upwards, so the list, and item(type, n), follow layer order.
		for (int i = 0; i < level.getEngine().getScene().getLayerCount(); i++) {
			ILayer layer = level.getEngine().getScene().getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				if (layer.getEntity(j) instanceof ItemSprite) {
					items.add((ItemSprite) layer.getEntity(j));
				}
			}
		}
		return items;
	}

	/** The n-th placed item of a type, in layer order. */
	ItemSprite item(ItemType type, int n) {
		for (ItemSprite item : items()) {
			// n only counts down on items of the wanted type. The result is null when there are n
			// or fewer of them.
			if (item.type == type && n-- == 0) {
				return item;
			}
		}
		return null;
	}

	ItemSprite item(ItemType type) {
		return item(type, 0);
	}

	/**
	 * The position plus the rotation centre. put() sets that centre to half the size, so this
	 * gives back the cx passed to put().
	 */
	static float cx(ItemSprite item) {
		return item.getX() + item.getRotationCenterX();
	}

	static float cy(ItemSprite item) {
		return item.getY() + item.getRotationCenterY();
	}
}
