// Stand-in for the engine's layer (org.anddev.andengine.entity.layer), written from the game's callers:
// an ordered entity list plus its touch areas. Copy-on-write lists, because the game changes layers from
// the UI and loader threads while the update thread walks them.
package org.anddev.andengine.entity.layer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.util.IEntityMatcher;

public class Layer implements ILayer {
    private final CopyOnWriteArrayList<IEntity> mEntities = new CopyOnWriteArrayList<IEntity>();
    private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();

    public void addEntity(final IEntity pEntity) {
        synchronized (mEntities) {
            mEntities.add(pEntity);
        }
    }

    /** Removes by identity, never by equals(). */
    public boolean removeEntity(final IEntity pEntity) {
        synchronized (mEntities) {
            for (int i = 0; i < mEntities.size(); i++) {
                if (mEntities.get(i) == pEntity) {
                    mEntities.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    public IEntity getEntity(final int pIndex) {
        return mEntities.get(pIndex);
    }

    public int getEntityCount() {
        return mEntities.size();
    }

    public void setEntity(final int pIndex, final IEntity pEntity) {
        synchronized (mEntities) {
            mEntities.set(pIndex, pEntity);
        }
    }

    public IEntity findEntity(final IEntityMatcher pEntityMatcher) {
        for (final IEntity entity : mEntities) {
            if (pEntityMatcher.matches(entity)) {
                return entity;
            }
        }
        return null;
    }

    public void clear() {
        synchronized (mEntities) {
            mEntities.clear();
        }
    }

    public void registerTouchArea(final ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        synchronized (mTouchAreas) {
            for (int i = 0; i < mTouchAreas.size(); i++) {
                if (mTouchAreas.get(i) == pTouchArea) {
                    mTouchAreas.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    public List<ITouchArea> getTouchAreas() {
        return mTouchAreas;
    }

    public void onUpdate(final float pSecondsElapsed) {
        for (final IEntity entity : mEntities) {
            entity.onUpdate(pSecondsElapsed);
        }
    }

    public void onDraw(final GL10 pGL, final Camera pCamera) {
        for (final IEntity entity : mEntities) {
            entity.onDraw(pGL, pCamera);
        }
    }
}
