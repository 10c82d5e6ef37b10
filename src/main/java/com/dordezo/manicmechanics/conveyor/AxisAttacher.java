/*
 * Swaps the windmill's placeholder axis sprite in its layer for the given axis item, as a task
 * that Windmill.createBody queues to run on the update thread.
 */
package com.dordezo.manicmechanics.conveyor;

import com.dordezo.manicmechanics.engine.EngineUtils;
import com.dordezo.manicmechanics.item.ItemSprite;

final class AxisAttacher implements Runnable {

    private Windmill owner;
    private final ItemSprite axis;
    
    AxisAttacher (Windmill owner, ItemSprite axis){
        this.owner = owner;
        this.axis = axis;
    }
    
    @Override
    public final void run() {
        owner.layer.setEntity(EngineUtils.indexOfEntity(owner.layer, owner.axisSprite), axis);
    }
    
}
