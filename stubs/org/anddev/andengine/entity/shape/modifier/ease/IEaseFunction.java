// Stand-in for the engine's org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction, written from the game's callers.
package org.anddev.andengine.entity.shape.modifier.ease;

public interface IEaseFunction {
    /** Maps the linear progress 0..1 to the eased progress (0 at 0, 1 at 1). */
    float getPercentage(float pPercentageDone);
}
