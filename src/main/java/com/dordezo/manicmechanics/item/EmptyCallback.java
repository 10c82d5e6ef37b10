/*
 * Do-nothing completion callback passed to doAsync by LevelManager.reset.
 */
package com.dordezo.manicmechanics.item;

import org.anddev.andengine.util.Callback;

final class EmptyCallback implements Callback {

    public final void onCallback(Object obj) {
    }

    EmptyCallback(LevelManager levelmanager)
    {
    }
}
