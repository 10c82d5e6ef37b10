/*
 * Builds the HUD sprite for an item type by pairing it with that type's texture region from
 * TextureRegions and attaching it to the given scrolling scene. The surface types, the tennis ball
 * and the baseball get an explicit width and height. The other types take their size from their
 * texture region. Each sprite is created at the origin, and the caller places it later through
 * HudItemSprite.setPosition, which also attaches the quantity label.
 */
package com.dordezo.manicmechanics.hud;

import com.dordezo.manicmechanics.item.TextureRegions;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.ui.hud.ScrollingScene;

import java.util.ArrayList;
import java.util.Arrays;

public final class HudItemFactory {
	/** all item types */
	private static final ArrayList<ItemType> SHELF_ITEM_TYPES =
		new ArrayList<ItemType>(
				Arrays.asList(ItemType.values()));
	
	/**
	 * Returns a new sprite with quantity 1, or null when type is null or matches none of the
	 * branches below. Each branch passes the same constant it tested, so the sprite's type always
	 * equals the argument.
	 */
	public static HudItemSprite create(ScrollingScene s,
			TextureRegions textureRegions, ItemType type) {
		HudItemSprite item = null;
		// This check runs before any branch, because type.equals on a null reference would throw.
		if (type == null)
			return null;
		// Steel is given 140 by 96, and wood and plastic share 128 by 64.
		if (type.equals(ItemType.surfaceSteel)) {
			item = new HudItemSprite(s, ItemType.surfaceSteel, 0, 0, 140, 96,
					textureRegions.getItemRegion(ItemType.surfaceSteel));
		} else if (type.equals(ItemType.surfaceWood)) {
			item = new HudItemSprite(s, ItemType.surfaceWood, 0, 0, 128, 64,
					textureRegions.getItemRegion(ItemType.surfaceWood));
		} else if (type.equals(ItemType.surfacePlastic)) {
			item = new HudItemSprite(s, ItemType.surfacePlastic, 0, 0, 128, 64,
					textureRegions.getItemRegion(ItemType.surfacePlastic));
		} else if (type.equals(ItemType.basketball)) {
			// This branch and most of the later ones use the constructor without a size, so width
			// and height come from the texture region.
			item = new HudItemSprite(s, ItemType.basketball, 0, 0,
					textureRegions.getItemRegion(ItemType.basketball));
		} else if (type.equals(ItemType.bowling)) {
			item = new HudItemSprite(s, ItemType.bowling, 0, 0,
					textureRegions.getItemRegion(ItemType.bowling));
		} else if (type.equals(ItemType.tennis)) {
			// The tennis ball and the baseball are square and get the same width and height
			// explicitly.
			item = new HudItemSprite(s, ItemType.tennis, 0, 0, 40.199997f, 40.199997f,
					textureRegions.getItemRegion(ItemType.tennis));
		} else if (type.equals(ItemType.baseball)) {
			item = new HudItemSprite(s, ItemType.baseball, 0, 0, 45.72f,
					45.72f,
					textureRegions.getItemRegion(ItemType.baseball));
		} else if (type.equals(ItemType.woodenBox)) {
			item = new HudItemSprite(s, ItemType.woodenBox, 0, 0,
					textureRegions.getItemRegion(ItemType.woodenBox));
		} else if (type.equals(ItemType.metalBox)) {
			item = new HudItemSprite(s, ItemType.metalBox, 0, 0,
					textureRegions.getItemRegion(ItemType.metalBox));
		} else if (type.equals(ItemType.cartonBox)) {
			item = new HudItemSprite(s, ItemType.cartonBox, 0, 0,
					textureRegions.getItemRegion(ItemType.cartonBox));
		} else if (type.equals(ItemType.bowlingPin)) {
			item = new HudItemSprite(s, ItemType.bowlingPin, 0, 0,
					textureRegions.getItemRegion(ItemType.bowlingPin));
		} else if (type.equals(ItemType.swing)) {
			item = new HudItemSprite(s, ItemType.swing, 0, 0,
					textureRegions.getItemRegion(ItemType.swing));
		} else if (type.equals(ItemType.hammer)) {
			item = new HudItemSprite(s, ItemType.hammer, 0, 0,
					textureRegions.getItemRegion(ItemType.hammer));
		} else if (type.equals(ItemType.rope)) {
			item = new HudItemSprite(s, ItemType.rope, 0, 0,
					textureRegions.getItemRegion(ItemType.rope));
		} else if (type.equals(ItemType.weight)) {
			item = new HudItemSprite(s, ItemType.weight, 0, 0,
					textureRegions.getItemRegion(ItemType.weight));
		} else if (type.equals(ItemType.pulley)) {
			item = new HudItemSprite(s, ItemType.pulley, 0, 0,
					textureRegions.getItemRegion(ItemType.pulley));
		} else if (type.equals(ItemType.hook)) {
			item = new HudItemSprite(s, ItemType.hook, 0, 0,
					textureRegions.getItemRegion(ItemType.hook));
		} else if (type.equals(ItemType.bucket)) {
			item = new HudItemSprite(s, ItemType.bucket, 0, 0,
					textureRegions.getItemRegion(ItemType.bucket));
		} else if (type.equals(ItemType.windmill)) {
			item = new HudItemSprite(s, ItemType.windmill, 0, 0,
					textureRegions.getItemRegion(ItemType.windmill));
		} else if (type.equals(ItemType.balloon)) {
			item = new HudItemSprite(s, ItemType.balloon, 0, 0,
					textureRegions.getItemRegion(ItemType.balloon));
		} else if (type.equals(ItemType.nail)) {
			item = new HudItemSprite(s, ItemType.nail, 0, 0,
					textureRegions.getItemRegion(ItemType.nail));
		} else if (type.equals(ItemType.conveyor)) {
			item = new HudItemSprite(s, ItemType.conveyor, 0, 0,
					textureRegions.getItemRegion(ItemType.conveyor));
		}
		// Stays null when no branch matched, so callers must handle a null result.
		return item;
	}
}
