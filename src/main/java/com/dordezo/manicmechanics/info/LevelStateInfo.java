/*
 * Serializable snapshot of a level, written and read as XML through one lazily built XStream that
 * is limited to the info classes. readInfo fills the object from the live level, the scrolling HUD
 * and every layer of the physics scene. loadHudItems and loadItems go the other way: they clear
 * the scene they restore into and rebuild sprites from the saved entries. Rope connections are
 * kept as references to other PassiveItemInfo objects plus port indexes, so each direction works
 * in two passes, first over every item and then over the links between them.
 */
package com.dordezo.manicmechanics.info;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.item.TextureRegions;
import com.dordezo.manicmechanics.items2.RopeAnchor;
import com.dordezo.manicmechanics.hud.HudItemFactory;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.ui.hud.ScrollingScene;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.Callback;

public class LevelStateInfo {

	public int number = 0;
	public String title = null;
	public String description = null;
	public boolean isCustom = false;
	public Float destinationX = null;
	public Float destinationY = null;
	/**
	 * Raw lists: hudItems holds HudItemContainerInfo, and layers holds one LayerInfo per scene
	 * layer in index order.
	 */
	public ArrayList hudItems = new ArrayList();
	public ArrayList layers = new ArrayList();
	public boolean editable;

	private static XStream xstream = null;

	/**
	 * Built once and reused. Reading denies every type, then allows null, primitives and the
	 * listed classes, so XML that names any other class fails in fromXML. The aliases set the
	 * element names for both writing and reading, so changing one stops files written earlier from
	 * loading.
	 */
	private static XStream getXStreamInstance() {
		if (xstream != null) {
			return xstream;
		} else {
			xstream = new XStream();
			xstream.addPermission(NoTypePermission.NONE);
			xstream.addPermission(NullPermission.NULL);
			xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
			xstream.allowTypes(new Class[] { LevelStateInfo.class, LayerInfo.class, PassiveItemInfo.class,
					HudItemContainerInfo.class, ArrayList.class, String.class, Integer.class, Float.class });
			xstream.alias("level", LevelStateInfo.class);
			xstream.alias("layer", LayerInfo.class);
			xstream.alias("passiveItem", PassiveItemInfo.class);
			xstream.alias("itemContainer", HudItemContainerInfo.class);
			return xstream;
		}
	}

	public static String infoToXml(LevelStateInfo levelState) {
		return getXStreamInstance().toXML(levelState);
	}

	public static void infoToXml(LevelStateInfo levelState, OutputStream outstream) {
		getXStreamInstance().toXML(levelState, outstream);
	}

	public static void infoToXml(LevelStateInfo levelState, Writer writer) {
		getXStreamInstance().toXML(levelState, writer);
	}

	public static LevelStateInfo xmlToInfo(String xml) {
		return (LevelStateInfo) getXStreamInstance().fromXML(xml);
	}

	public static LevelStateInfo xmlToInfo(InputStream instream) {
		return (LevelStateInfo) getXStreamInstance().fromXML(instream);
	}

	public static LevelStateInfo xmlToInfo(Reader reader) {
		return (LevelStateInfo) getXStreamInstance().fromXML(reader);
	}

	/**
	 * Captures the current level into this object, then calls back with it on the same thread.
	 * Entries are appended, so a second call on the same instance keeps both captures in the
	 * lists.
	 */
	public void readInfo(final Level level,
			final ScrollingScene scrollScene, final Scene physicsLayeredScene,
			final Callback callback) {

		// Copy level metadata
		this.number = level.levelType;
		this.title = level.title;
		this.description = level.description;
		this.destinationX = level.levelManager.progress.getTargetX();
		this.destinationY = level.levelManager.progress.getTargetY();

		// Copy hud items
		final ArrayList<HudItemSprite> screenItems = scrollScene.items;
		for (int i = 0; i < screenItems.size(); i++) {
			HudItemSprite hudItemSprite = screenItems.get(i);
			HudItemContainerInfo info = new HudItemContainerInfo();
			// name() is stored so that ItemType.valueOf can turn it back into the type on load.
			info.type = hudItemSprite.type.name();
			info.quantity = hudItemSprite.quantity;
			info.width = hudItemSprite.getWidth();
			info.height = hudItemSprite.getHeight();
			hudItems.add(info);
		}

		// Copy scene items
		Hashtable<ItemSprite, PassiveItemInfo> sprites = new Hashtable<ItemSprite, PassiveItemInfo>();
		ArrayList<ItemSprite> connectedItemSprites = new ArrayList<ItemSprite>();

		for (int i = 0; i < physicsLayeredScene.getLayerCount(); i++) {
			ILayer layer = physicsLayeredScene.getLayer(i);
			LayerInfo layerInfo = new LayerInfo();

			for (int j = 0; j < layer.getEntityCount(); j++) {
				PassiveItemInfo info = null;
				IEntity itemEntity = layer.getEntity(j);
				// Entities that are not ItemSprite are skipped, so loadItems never restores them.
				if (itemEntity instanceof ItemSprite) {
					ItemSprite item = (ItemSprite) itemEntity;
					info = new PassiveItemInfo();
					info.type = item.definition.type.name();
					// Flag mapping: locked goes to isLocked, marked to toBeLocked, snapped to
					// isGoalSource, highlighted to isGoalDestination and flagged to isGoalState.
					// loadItems reverses this mapping, so both must change together.
					info.isLocked = item.locked;
					info.toBeLocked = item.marked;
					info.isGoalSource = item.snapped;
					info.isGoalDestination = item.highlighted;
					info.isGoalState = item.flagged;
					info.baseWidth = item.getBaseWidth();
					info.baseHeight = item.getBaseHeight();
					info.width = item.getWidth();
					info.height = item.getHeight();
					info.baseX = item.getBaseX();
					info.baseY = item.getBaseY();
					info.x = item.getX();
					info.y = item.getY();
					info.rotation = item.getRotation();
					info.rotationCenterX = item.getRotationCenterX();
					info.rotationCenterY = item.getRotationCenterY();
					info.scaleX = item.getScaleX();
					info.scaleY = item.getScaleY();
					info.scaleCenterX = item.getScaleCenterX();
					info.scaleCenterY = item.getScaleCenterY();
					// Only movable items get non-null connection lists, and loadItems reads a
					// non-null connected list as the sign to use a connect callback.
					if (item.canBeMoved()) {
						info.connected = new ArrayList();
						info.connectedIds = new ArrayList();
						connectedItemSprites.add(item);
					}
					layerInfo.items.add(info);

					sprites.put(item, info);
				}
			}
			layers.add(layerInfo);
		}

		// Copy connected item related information
		for (int i = 0; i < connectedItemSprites.size(); i++) {
			ItemSprite connectedItem = connectedItemSprites.get(i);
			PassiveItemInfo info = sprites.get(connectedItem);
			ArrayList connections = connectedItem.getConnections();
			for (int j = 0; j < connections.size(); j++) {
				RopeAnchor anchor = (RopeAnchor) connections.get(j);
				info.connected.add(sprites
						.get(anchor.owner));
				info.connectedIds.add(Integer.valueOf(anchor.index));
			}
		}

		callback.onCallback(this);
	}

	public void loadHudItems(final ScrollingScene scrollScene,
			final TextureRegions textureRegions, final Callback callback) {
		// scrollable works as a busy flag. It is set now and cleared by HudLoadRunnable, so a call
		// made while a load is still queued does nothing and never calls back.
		if (!scrollScene.scrollable) {
			scrollScene.scrollable = true;

			float basePad;
			// extraSpace is read here, before it is reset to 0 below, so the offset reflects the
			// HUD that is being replaced.
			if (scrollScene.items.isEmpty()) {
				basePad = scrollScene.padding;
			} else {
				basePad = scrollScene.extraSpace;
			}

			CountDownLatch latch = new CountDownLatch(1);
			// Layer 1's touch areas and entities are cleared, then layer 2's entities and the item
			// lookups, leaving an empty HUD for HudLoadRunnable to fill.
			ILayer inventoryLayer = scrollScene.getLayer(1);
			inventoryLayer.getTouchAreas().clear();
			inventoryLayer.clear();
			scrollScene.getLayer(2).clear();
			scrollScene.items.clear();
			scrollScene.itemsByName.clear();
			scrollScene.extraSpace = 0;
			scrollScene.contentLength = 0;
			latch.countDown();
			try {
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			scrollScene.activity.runOnUpdateThread(new HudLoadRunnable(
					this, scrollScene, textureRegions, basePad));
			// The callback fires right after the rebuild is queued, not after HudLoadRunnable has
			// run.
			callback.onCallback(this);
		}
	}

	/**
	 * Restores this snapshot into the level: it clears every physics layer, recreates the items,
	 * rewires rope connections and only then queues connected items for adding. Items go back to
	 * the layer index they were saved from, so the scene needs at least as many layers as the
	 * snapshot.
	 */
	public void loadItems(final Level level,
			final ScrollingScene scrollScene, final Scene physicsLayeredScene,
			final Callback callback) {

		CountDownLatch latch = new CountDownLatch(2);

		// Set meta
		level.levelType = number;
		level.title = title;
		level.description = description;

		// Move destination to saved position
		level.levelManager.progress.setTarget(destinationX, destinationY);

		for (int i = 0; i < physicsLayeredScene.getLayerCount(); i++) {
			ILayer layer = physicsLayeredScene.getLayer(i);
			layer.getTouchAreas().clear();
			layer.clear();
		}
		physicsLayeredScene.reset();
		
		latch.countDown();

		Hashtable<PassiveItemInfo, ItemSprite> sprites = new Hashtable<PassiveItemInfo, ItemSprite>();
		ArrayList<PassiveItemInfo> connectedItemInfos = new ArrayList<PassiveItemInfo>();
		ArrayList<LevelConnectCallback> connectCallbacks = new ArrayList<LevelConnectCallback>();

		for (int i = 0; i < this.layers.size(); i++) {
			LayerInfo layerInfo = (LayerInfo) this.layers.get(i);
			for (int j = 0; j < layerInfo.items.size(); j++) {
				PassiveItemInfo info = (PassiveItemInfo) layerInfo.items.get(j);
				// The scroll scene's HUD item of the saved type is reused if there is one,
				// otherwise a new one is made. That HUD item is then given to createObject with
				// the saved base position.
				HudItemSprite hudItem = findHudItemContainer(scrollScene,
						level.assetLoader, info.type);
				ItemSprite item = com.google.ads.PlusOneHelper.createObject(level,
						hudItem, info.baseX, info.baseY);

				// Flags are set before the progress calls below, which read snapped and flagged.
				// An item that is both snapped and flagged becomes a source with goal state true.
				item.locked = info.isLocked;
				item.marked = info.toBeLocked;
				item.snapped = info.isGoalSource;
				item.highlighted = info.isGoalDestination;
				item.flagged = info.isGoalState;

				if (item.snapped) {
					level.levelManager.progress.setSource(item, item.flagged);
				}
				if (item.highlighted) {
					level.levelManager.progress.setDestination(item);
				}
				if (item.flagged) {
					level.levelManager.progress.setGoalState(true);
				}

				item.setWidth(info.width);
				item.setHeight(info.height);
				item.setPosition(info.x, info.y);
				item.setRotation(info.rotation);
				item.setRotationCenter(info.rotationCenterX,
						info.rotationCenterY);
				item.setScale(info.scaleX, info.scaleY);
				item.setScaleCenter(info.scaleCenterX, info.scaleCenterY);

				// Keyed by the info object itself. Because PassiveItemInfo keeps default equality,
				// the connection lookups below work only because XStream writes repeated objects
				// as references, so the deserialized connected entries are the same objects as
				// those in the layer lists.
				sprites.put(info, item);

				// Items with connection lists wait for the connect pass, and the rest are queued
				// for adding right away.
				if (info.connected != null) {
				connectedItemInfos.add(info);
				connectCallbacks.add(new LevelConnectCallback(this, level, item,
							physicsLayeredScene, i));
				} else {
					level.runOnUpdateThread(new ItemAddRunnable(this, item,
							info, physicsLayeredScene, i));
				}
			}
		}

		// copy information related to connected items
		for (int i = 0; i < connectedItemInfos.size(); i++) {
			PassiveItemInfo info = connectedItemInfos.get(i);
			ItemSprite connectedItem = sprites.get(info);
			ArrayList connections = connectedItem.getConnections();
			for (int j = 0; j < info.connected.size(); j++) {
				ItemSprite connectedTo = sprites
						.get(info.connected.get(j));
				connections
						.add(connectedTo.getPort(((Integer) info.connectedIds.get(j)).intValue()));
			}
		}
		
		// Callbacks run only now, so each connected item is queued for adding with its connections
		// already in place.
		int i = 0;
		while (i < connectCallbacks.size()) {
			connectCallbacks.get(i).onCallback(null);
			i++;
		}

		latch.countDown();
		
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		callback.onCallback(this);
	}

	/**
	 * Returns the scroll scene's HUD item for the type, or a new one from HudItemFactory. An
	 * unknown type name makes valueOf throw IllegalArgumentException.
	 */
	private HudItemSprite findHudItemContainer(final ScrollingScene scrollScene, final TextureRegions textureRegions,
			String type) {
		HudItemSprite hudItem;
		if (scrollScene.itemsByName.containsKey(ItemType.valueOf(type))) {
			hudItem = (HudItemSprite) scrollScene.itemsByName
					.get(ItemType.valueOf(type));
		} else {
			hudItem = HudItemFactory.create(scrollScene, textureRegions,
					ItemType.valueOf(type));
		}

		return hudItem;
	}
}
