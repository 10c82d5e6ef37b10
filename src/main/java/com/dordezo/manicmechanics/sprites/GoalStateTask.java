/*
 * Update-thread step for ConnectorController.touchDownState: hides the drag tether, then points it
 * at the item's body.
 */
package com.dordezo.manicmechanics.sprites;

import com.dordezo.manicmechanics.item.ItemSprite;

final class GoalStateTask implements Runnable {

	private ConnectorController owner;
	private final ItemSprite item;

	GoalStateTask(ConnectorController owner, ItemSprite item) {

		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {

		owner.dragTether.hide();
		owner.dragTether.pointAtBody(item);
	}
}
