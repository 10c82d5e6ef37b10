// Stand-in for the engine's org.anddev.andengine.entity.layer.ILayer, written from the game's callers.
package org.anddev.andengine.entity.layer;

import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.util.IEntityMatcher;

public interface ILayer extends IEntity {
    void addEntity(IEntity pEntity);

    boolean removeEntity(IEntity pEntity);

    IEntity getEntity(int pIndex);

    int getEntityCount();

    void setEntity(int pIndex, IEntity pEntity);

    IEntity findEntity(IEntityMatcher pEntityMatcher);

    void clear();

    void registerTouchArea(ITouchArea pTouchArea);

    boolean unregisterTouchArea(ITouchArea pTouchArea);

    /** The live, mutable list of this layer's touch areas in registration order. */
    List<ITouchArea> getTouchAreas();
}
