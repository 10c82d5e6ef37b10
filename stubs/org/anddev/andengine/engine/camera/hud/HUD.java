// Stand-in for the engine's org.anddev.andengine.engine.camera.hud.HUD, written from the game's callers:
// a scene in screen coordinates over the camera's scene; it is updated and touched first.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

/**
 * This HUD only stores its camera. The engine's HUD extends CameraScene, which converts touches
 * through that camera.
 */
public class HUD extends Scene {
    private Camera mCamera;

    public HUD(final int pLayerCount) {
        super(pLayerCount);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(final Camera pCamera) {
        mCamera = pCamera;
    }
}
