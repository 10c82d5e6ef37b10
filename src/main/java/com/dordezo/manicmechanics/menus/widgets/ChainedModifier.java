/*
 * Sequence of shape modifiers that, as each finishes, hands its listener to the next one and
 * reports the step to the sub-sequence listener; after the last, it marks itself finished and
 * notifies its own listener.
 */
package com.dordezo.manicmechanics.menus.widgets;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceModifier.InternalModifierListener;

public final class ChainedModifier extends SequenceModifier{
	public boolean enabled = false;
	
	public ChainedModifier(IShapeModifier... pShapeModifiers) {
		super(pShapeModifiers);
	}

    @Override
    protected final void onHandleModifierFinished(final InternalModifierListener pModifierListener, final IShapeModifier pShapeModifier, final IShape pShape) {
        // With three modifiers, finishing the first makes the index 1, below 3, so the second
        // starts; finishing the third makes it 3, which ends the sequence.
        this.mCurrentSubSequenceShapeModifier++;

        if(this.mCurrentSubSequenceShapeModifier < this.mSubSequenceShapeModifiers.length) {
        	boolean isEnabled = this.enabled; 
            // Start next subSequence:
            this.mSubSequenceShapeModifiers[this.mCurrentSubSequenceShapeModifier].setShapeModifierListener(pModifierListener);

            if(this.mSubSequenceModiferListener != null) {
                this.mSubSequenceModiferListener.onSubSequenceFinished(pShapeModifier, pShape, this.mCurrentSubSequenceShapeModifier);
            }
        } else {
            this.mFinished = true;

            if(this.mShapeModifierListener != null) {
                this.mShapeModifierListener.onModifierFinished(this, pShape);
            }
        }
    }
}
