// Stand-in for the engine's org.anddev.andengine.entity.shape.IShape, written from the game's callers:
// what shape modifiers drive.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;

public interface IShape extends IEntity {
    void setPosition(float pX, float pY);

    void setRotation(float pRotation);

    void setScale(float pScale);

    void setAlpha(float pAlpha);
}
