/*
 * Update-thread step for ConnectorController.touchDown when the drag tether was active: hides it,
 * then stretches it from the item to the stored point.
 */
package com.dordezo.manicmechanics.sprites;

import com.dordezo.manicmechanics.item.ItemSprite;

final class GoalTouchTask implements Runnable {

	private ConnectorController owner;
	private final ItemSprite item;
	private final float x;
	private final float y;

	GoalTouchTask(ConnectorController owner, ItemSprite item, float x, float y) {

		this.owner = owner;
		this.item = item;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {

		owner.dragTether.hide();
		owner.dragTether.stretchTo(item, x, y);
	}
}
