// Stand-in for the engine's org.anddev.andengine.entity.IEntity, written from the game's callers:
// something a layer holds, updated once per tick.
package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public interface IEntity {
    void onUpdate(float pSecondsElapsed);

    void onDraw(GL10 pGL, Camera pCamera);
}
