/*
 * Update-thread task that refills a cleared scrolling HUD from saved LevelStateInfo entries, then
 * scrolls it by the offset that loadHudItems chose. Clearing scrollable at the end lets the next
 * loadHudItems call proceed.
 */
package com.dordezo.manicmechanics.info;

import com.dordezo.manicmechanics.item.TextureRegions;
import com.dordezo.manicmechanics.hud.HudItemFactory;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.ui.hud.ScrollingScene;

final class HudLoadRunnable implements Runnable {
	private final float baseOffset;
	private final ScrollingScene scrollScene;
	private final TextureRegions textureRegions;
	private LevelStateInfo info;

	HudLoadRunnable(final LevelStateInfo info, final ScrollingScene scrollScene, final TextureRegions textureRegions, final float offset) {
		this.info = info;
		this.scrollScene = scrollScene;
		this.textureRegions = textureRegions;
		this.baseOffset = offset;
	}

	@Override
	public final void run() {
		for (int i = 0; i < info.hudItems.size(); i++) {
			HudItemContainerInfo hudItemInfo = (HudItemContainerInfo) info.hudItems.get(i);

			// valueOf needs the exact enum constant name that readInfo stored, and an unknown name
			// throws IllegalArgumentException.
			ItemType itemType = ItemType.valueOf(hudItemInfo.type);
			final HudItemSprite hudItem = HudItemFactory.create(this.scrollScene, this.textureRegions, itemType);
			this.scrollScene.addItem(hudItem);
			hudItem.setQuantity(hudItemInfo.quantity);
		}

		float finalOffsetX = 0;
		float finalOffsetY = 0;
		// The offset applies only along the scroll axis. With baseOffset 20 and padding 5, a
		// vertical HUD scrolls by (0, 15); a HUD that was empty, where baseOffset equals padding,
		// does not move.
		if (!this.scrollScene.horizontal) {
			finalOffsetX = 0;
			finalOffsetY = this.baseOffset - this.scrollScene.padding;
		} else {
			finalOffsetX = this.baseOffset - this.scrollScene.padding;
			finalOffsetY = 0;
		}
		this.scrollScene.savedX = this.scrollScene.pressX + finalOffsetX;
		this.scrollScene.savedY = this.scrollScene.pressY + finalOffsetY;
		this.scrollScene.scrollBy(finalOffsetX, finalOffsetY);

		this.scrollScene.scrollable = false;
	}
}
