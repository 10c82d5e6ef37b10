/*
 * Draws the plain color background, then each added OffsetShape shifted by its offset times a
 * scroll position taken from the camera, so shapes with larger offsets move farther as the view
 * pans.
 */
package com.dordezo.manicmechanics.item;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.scene.background.ColorBackground;

/**
 * A simple parallax scrolling background.
 */
public final class ScrollingBackground extends ColorBackground {
    private int count;
    private final ArrayList items = new ArrayList();
    private float scrollX, scrollY;

    public ScrollingBackground(float r, float g, float b, float offsetX, float offsetY) {
        super(0, 0, 0);
    }

    public final void onDraw(GL10 gl, Camera camera) {
        super.onDraw(gl, camera);

        // The camera must be a ZoomCamera; a zoom factor of 1 gives a divisor of 1.5, so a camera
        // min X of 300 scrolls by 200.
        float zoomDivisor = (((ZoomCamera) camera).getZoomFactor() / 2) + 1;

        scrollX = camera.getMinX() / zoomDivisor;
        scrollY = camera.getMinY() / zoomDivisor;

        int itemCount = count;
        for (int i = 0; i < itemCount; i++) {
            OffsetShape backItem = (OffsetShape) items.get(i);

            // Push and pop keep one item's translation from carrying into the next.
            gl.glPushMatrix();
            backItem.shape.getWidthScaled();
            gl.glTranslatef(backItem.offset * scrollX, 0, 0);
            backItem.shape.getHeightScaled();
            gl.glTranslatef(0, backItem.offset * scrollY, 0);
            backItem.shape.onDraw(gl, camera);
            gl.glPopMatrix();
        }
    }

    public final void addItem(OffsetShape parallaxEntity) {
        items.add(parallaxEntity);
        count++;
    }
}
