package com.dordezo.manicmechanics.sprites;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

import com.dordezo.manicmechanics.camera.BoundaryRectangle;
import com.dordezo.manicmechanics.radialmenu.BodySettings;

/**
 * Listener that, on the first finish only, shows the radial menu and queues the pan rectangle for
 * removal.
 */
final class ModifierListener implements IShapeModifier.IShapeModifierListener {
    TouchHandler owner;
    private final BodySettings settings;
    private final BoundaryRectangle rectangle;
    private boolean finished;

    ModifierListener(TouchHandler owner, final BodySettings bodySettings, final BoundaryRectangle rectangle) {
        finished = false;
        this.owner = owner;
        this.settings = bodySettings;
        this.rectangle = rectangle;
    }

    @Override
    public final void onModifierFinished(final IShapeModifier shapeModifier, final IShape shape) {
        // Guards against a second finish callback showing the menu twice or removing the
        // rectangle twice.
        if (!finished) {
            finished = true;
            owner.radialMenu.scheduleShow(owner.level, owner.selectedItem, settings);
            // The removal runs on the update thread, not in this callback.
            owner.level.runOnUpdateThread(new RemoveEntityTask(this, this.rectangle));
        }
    }
}
