// Stand-in for the engine's org.anddev.andengine.util.MathUtils, written from the game's callers.
package org.anddev.andengine.util;

public final class MathUtils {
    private MathUtils() {
    }

    public static float degToRad(final float pDegrees) {
        return (float) (pDegrees * Math.PI / 180);
    }

    /** Rotates the x,y pairs in place; positive degrees turn clockwise on screen (y down). */
    public static float[] rotateAroundCenter(final float[] pVertices, final float pDegrees, final float pCenterX, final float pCenterY) {
        if (pDegrees != 0) {
            final double rad = Math.toRadians(pDegrees);
            final float cos = (float) Math.cos(rad);
            final float sin = (float) Math.sin(rad);
            for (int i = 0; i < pVertices.length - 1; i += 2) {
                final float dx = pVertices[i] - pCenterX;
                final float dy = pVertices[i + 1] - pCenterY;
                pVertices[i] = pCenterX + dx * cos - dy * sin;
                pVertices[i + 1] = pCenterY + dx * sin + dy * cos;
            }
        }
        return pVertices;
    }

    /** Scales the x,y pairs in place about the centre. */
    public static float[] scaleAroundCenter(final float[] pVertices, final float pScaleX, final float pScaleY, final float pCenterX, final float pCenterY) {
        if (pScaleX != 1 || pScaleY != 1) {
            for (int i = 0; i < pVertices.length - 1; i += 2) {
                pVertices[i] = pCenterX + (pVertices[i] - pCenterX) * pScaleX;
                pVertices[i + 1] = pCenterY + (pVertices[i + 1] - pCenterY) * pScaleY;
            }
        }
        return pVertices;
    }
}
