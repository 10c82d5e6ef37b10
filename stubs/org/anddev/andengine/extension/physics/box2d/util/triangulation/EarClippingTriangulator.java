// Stand-in for the engine's Box2D extension class EarClippingTriangulator, written from the game's
// callers: splits a simple (possibly concave) polygon into triangles by ear clipping and returns
// their vertices flat, three per triangle.
package org.anddev.andengine.extension.physics.box2d.util.triangulation;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class EarClippingTriangulator {
    private static final float EPSILON = 1e-9f;

    public List<Vector2> computeTriangles(final List<Vector2> pVertices) {
        final ArrayList<Vector2> triangles = new ArrayList<Vector2>();
        final ArrayList<Vector2> polygon = new ArrayList<Vector2>(pVertices);
        // +1 for counter-clockwise (in x/y as given), -1 for clockwise.
        final float orientation = signedArea(polygon) >= 0 ? 1 : -1;

        while (polygon.size() > 3) {
            final int n = polygon.size();
            boolean clipped = false;
            for (int i = 0; i < n && !clipped; i++) {
                final Vector2 prev = polygon.get((i + n - 1) % n);
                final Vector2 cur = polygon.get(i);
                final Vector2 next = polygon.get((i + 1) % n);
                final float turn = cross(prev, cur, next) * orientation;
                if (Math.abs(turn) <= EPSILON) {
                    polygon.remove(i); // collinear: no area to lose
                    clipped = true;
                } else if (turn > 0 && isEar(polygon, i, prev, cur, next, orientation)) {
                    addTriangle(triangles, prev, cur, next);
                    polygon.remove(i);
                    clipped = true;
                }
            }
            if (!clipped) {
                // Not a simple polygon (or rounding): clip the first convex corner to finish.
                for (int i = 0; i < n && !clipped; i++) {
                    final Vector2 prev = polygon.get((i + n - 1) % n);
                    final Vector2 next = polygon.get((i + 1) % n);
                    if (cross(prev, polygon.get(i), next) * orientation > 0) {
                        addTriangle(triangles, prev, polygon.get(i), next);
                        polygon.remove(i);
                        clipped = true;
                    }
                }
                if (!clipped) {
                    return triangles;
                }
            }
        }
        if (polygon.size() == 3 && Math.abs(cross(polygon.get(0), polygon.get(1), polygon.get(2))) > EPSILON) {
            addTriangle(triangles, polygon.get(0), polygon.get(1), polygon.get(2));
        }
        return triangles;
    }

    // no other remaining vertex lies inside or on the candidate triangle
    private static boolean isEar(final List<Vector2> pPolygon, final int pIndex, final Vector2 pA, final Vector2 pB, final Vector2 pC, final float pOrientation) {
        final int n = pPolygon.size();
        for (int j = 0; j < n; j++) {
            final Vector2 p = pPolygon.get(j);
            if (j == pIndex || p.equals(pA) || p.equals(pB) || p.equals(pC)) {
                continue;
            }
            if (cross(pA, pB, p) * pOrientation >= 0 && cross(pB, pC, p) * pOrientation >= 0 && cross(pC, pA, p) * pOrientation >= 0) {
                return false;
            }
        }
        return true;
    }

    private static void addTriangle(final List<Vector2> pTriangles, final Vector2 pA, final Vector2 pB, final Vector2 pC) {
        pTriangles.add(pA);
        pTriangles.add(pB);
        pTriangles.add(pC);
    }

    private static float cross(final Vector2 pA, final Vector2 pB, final Vector2 pC) {
        return (pB.x - pA.x) * (pC.y - pB.y) - (pB.y - pA.y) * (pC.x - pB.x);
    }

    private static float signedArea(final List<Vector2> pPolygon) {
        float area = 0;
        for (int i = 0, n = pPolygon.size(); i < n; i++) {
            final Vector2 a = pPolygon.get(i);
            final Vector2 b = pPolygon.get((i + 1) % n);
            area += a.x * b.y - b.x * a.y;
        }
        return area / 2;
    }
}
