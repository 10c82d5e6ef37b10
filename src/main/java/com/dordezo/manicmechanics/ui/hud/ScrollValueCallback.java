/*
 * Passes the per-frame elapsed time, given as a Float in seconds, to ScrollingScene.updateScroll;
 * bindCamera installs it on a GameCamera.
 */
package com.dordezo.manicmechanics.ui.hud;

import org.anddev.andengine.util.Callback;

final class ScrollValueCallback implements Callback {
    private ScrollingScene scrollingScene;
    
    ScrollValueCallback(final ScrollingScene scrollingScene) {
        this.scrollingScene = scrollingScene;
    }

    @Override
    public final void onCallback(final Object object) {
        final float seconds = ((Float) object).floatValue();
        scrollingScene.updateScroll(seconds);
    }
}
