/*
 * Callback that decreases the quantity of the HudItemSprite it receives; ScrollingScene calls it
 * each time a list item is picked up.
 */
package com.dordezo.manicmechanics.ui.hud;

import com.dordezo.manicmechanics.hud.HudItemSprite;

import org.anddev.andengine.util.Callback;

final class ItemReleaseCallback implements Callback {

    ItemReleaseCallback(final ScrollingScene scrollingscene) {
    }

    @Override
    public final void onCallback(final Object object) {
        final HudItemSprite item = (HudItemSprite) object;
        item.decreaseQuantity();
    }
}
