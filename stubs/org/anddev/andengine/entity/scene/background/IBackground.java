// Stand-in for the engine's scene background type (org.anddev.andengine.entity.scene.background), written from the game's callers.
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public interface IBackground {
    void onDraw(GL10 pGL, Camera pCamera);
}
