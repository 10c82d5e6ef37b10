/*
 * Pair of no-argument hooks, one for entering and one for exiting.
 */
package com.dordezo.manicmechanics.callbacks;

public interface SceneCallbacks {
	public void onEnter();
	public void onExit();
}
