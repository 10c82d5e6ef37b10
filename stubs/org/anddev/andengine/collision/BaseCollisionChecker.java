// Stand-in for the engine's org.anddev.andengine.collision.BaseCollisionChecker, written from the game's callers.
package org.anddev.andengine.collision;

public class BaseCollisionChecker {
    public BaseCollisionChecker() {
    }

    /** -1 or +1 for the side of the line the point lies on; 0 when it lies on the segment. */
    public static int relativeCCW(final float pX1, final float pY1, float pX2, float pY2, float pPX, float pPY) {
        pX2 -= pX1;
        pY2 -= pY1;
        pPX -= pX1;
        pPY -= pY1;
        float ccw = pPX * pY2 - pPY * pX2;
        if (ccw == 0) {
            ccw = pPX * pX2 + pPY * pY2;
            if (ccw > 0) {
                pPX -= pX2;
                pPY -= pY2;
                ccw = pPX * pX2 + pPY * pY2;
                if (ccw < 0) {
                    ccw = 0;
                }
            }
        }
        return (ccw < 0) ? -1 : ((ccw > 0) ? 1 : 0);
    }

    /** pVertexCount is the array length (2 per vertex); a point on an edge counts as inside. */
    public static boolean checkContains(final float[] pVertices, final int pVertexCount, final float pX, final float pY) {
        int cross = 0;
        for (int i = 0; i < pVertexCount; i += 2) {
            final int next = (i + 2) % pVertexCount;
            final int ccw = relativeCCW(pVertices[i], pVertices[i + 1], pVertices[next], pVertices[next + 1], pX, pY);
            if (ccw == 0) {
                return true;
            }
            cross += ccw;
        }
        return Math.abs(cross) == pVertexCount / 2;
    }

    public static boolean polygonContainsPoint(final float[] pVertices, final int pVertexCount, final float pX, final float pY) {
        return checkContains(pVertices, pVertexCount, pX, pY);
    }
}
