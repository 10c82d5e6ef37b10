/*
 * Polygon overlap tests on flat x,y arrays, where each length argument counts floats, two per
 * vertex. polygonsOverlap tests each edge of the first polygon against every edge of the second
 * through segmentCrossesPolygon, then falls back to containment checks with pointInPolygon. Each
 * loop walks vertex pairs backward from the second-to-last vertex and handles the closing edge,
 * last vertex to first, on its own.
 */
package com.dordezo.manicmechanics.sprites;

import org.anddev.andengine.collision.BaseCollisionChecker;
import org.anddev.andengine.collision.LineCollisionChecker;

public class LineCollisions extends BaseCollisionChecker {
    // Polygons are given as flat x,y arrays; they overlap if any edges cross or one contains a vertex of the other.
    public static boolean polygonsOverlap(int totalLength1, int totalLength2, float[] pts1, float[] pts2) {
        boolean overlap = true;

        // For a triangle of 6 floats, i is 2 then 0, testing edges v1-v2 and v0-v1; edge v2-v0
        // comes next.
        int i = totalLength1 - 4;
        while (i >= 0) {
            if (!segmentCrossesPolygon(i, i + 2, pts1, pts2, totalLength2)) {
                i = i - 2;
            } else {
                return overlap;
            }
        }

        // If no edges cross, the polygons are apart or one lies wholly inside the other, so
        // testing one vertex of each settles containment.
        if (segmentCrossesPolygon(totalLength1 - 2, 0, pts1, pts2, totalLength2)
                || pointInPolygon(pts1, totalLength1, pts2[0], pts2[1])
                || pointInPolygon(pts2, totalLength2, pts1[0], pts1[1])) {
            overlap = true;
        } else {
            overlap = false;
        }
        return overlap;
    }

    private static boolean segmentCrossesPolygon(int startindex1, int endindex1, float[] pts1, float[] pts2, int totalLength2) {
        boolean colliding = true;
        float x_1 = pts1[startindex1];
        float y_1 = pts1[(startindex1 + 1)];
        float x_2 = pts1[endindex1];
        float y_2 = pts1[(endindex1 + 1)];
        int i = totalLength2 - 4;
        while (i >= 0) {
            // Returns true at the first crossing edge.
            if (!LineCollisionChecker.checkLineCollision(x_1, y_1, x_2, y_2, pts2[i], pts2[(i + 1)], pts2[(i + 2)], pts2[(i + 2 + 1)])) {
                i -= 2;
            } else {
                return colliding;
            }
        }

        if (LineCollisionChecker.checkLineCollision(x_1, y_1, x_2, y_2, pts2[(totalLength2 - 2)], pts2[(totalLength2 - 1)], pts2[0], pts2[1])) {
            colliding = true;
        } else {
            colliding = false;
        }
        return colliding;
    }

    // A point on an edge counts as inside; otherwise it is inside when it lies on the same side of every edge.
    public static boolean pointInPolygon(float[] poly, int polyLength, float x, float y) {
        int cross;
        boolean includesCorner;
        int npos;
        for (cross = 0, includesCorner = false, npos = polyLength - 4; npos >= 0; ) {
            int cc = BaseCollisionChecker.relativeCCW(poly[npos], poly[(npos + 1)], poly[(npos + 2)], poly[(npos + 2 + 1)], x, y);
            if (cc == 0) {
                return includesCorner = true;
            }
            cross += cc;
            npos -= 2;
        }

        int cc = BaseCollisionChecker.relativeCCW(poly[(polyLength - 2)], poly[(polyLength - 1)], poly[0], poly[1], x, y);
        if (cc == 0) {
            includesCorner = true;
        } else {
            cross += cc;

            // Inside means every relativeCCW had the same sign. A square has 4 edges and 8 floats,
            // so the sum must be 4 or -4; a point outside gives mixed signs, such as 2.
            includesCorner = cross == polyLength / 2 || cross == -(polyLength / 2);
        }
        return includesCorner;
    }
}
