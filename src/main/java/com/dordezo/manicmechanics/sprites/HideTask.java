/*
 * Runnable that calls hide on the Tether passed to its constructor.
 */
package com.dordezo.manicmechanics.sprites;

final class HideTask implements Runnable {
	private Tether owner;

	HideTask(Tether owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.hide();
	}
}
