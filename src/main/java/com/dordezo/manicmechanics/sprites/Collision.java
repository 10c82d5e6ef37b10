/*
 * Static geometry tests between item sprites, plain shapes and points, built on the polygon tests
 * inherited from LineCollisions. Item tests read the item's flat vertex array of interleaved x,y
 * floats. Shape tests rebuild a box from half the shape's width and height, offset it, then rotate
 * and scale it with GeometryUtils.transformAroundCenter before the polygon test. The overlap tests
 * return false unless each item involved is snappable, while the point tests never check that
 * flag.
 */
package com.dordezo.manicmechanics.sprites;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.physics.BodyFactory;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.util.triangulation.EarClippingTriangulator;

public final class Collision extends LineCollisions {
	/**
	 * The lengths handed to polygonsOverlap are float counts, not vertex counts: a four-corner
	 * outline passes 8.
	 */
	public static boolean bodiesOverlap(ItemSprite a, ItemSprite b) {
		if (a.isSnappable() && b.isSnappable()) {
			float[] aToDraw = a.getVertexArray();
			float[] bToDraw = b.getVertexArray();
			return polygonsOverlap(aToDraw.length,bToDraw.length,aToDraw,bToDraw);
		} else {
			return false;
		}
	}

	/**
	 * The box is offset by (x, y) rather than by the shape's own position, yet the rotation and
	 * scale centers still come from the shape's position, so the caller picks where the box sits
	 * while it turns about the shape.
	 */
	public static boolean bodyOverlapsShape(ItemSprite a, Shape b, float x, float y) {
		if (a.isSnappable()) {
			float[] aToDraw = a.getVertexArray();
			// manually transform bounds
			Vector2[] bounds = BodyFactory.boxVertices(b.getWidth() / 2, b.getHeight() / 2);

			for (int i=0; i<bounds.length; i++) {
				bounds[i].set(bounds[i].x + x, bounds[i].y + y);
			}
			// Flattens the corners into interleaved floats: corner i fills slots 2i and 2i+1, so
			// corner 2 lands in slots 4 and 5.
			float[] bToDraw = new float[bounds.length << 1];
			for (int i=0; i<bounds.length ; i++) {
				bToDraw[(i << 1)] = bounds[i].x;
				bToDraw[(i << 1) + 1] = bounds[i].y;
			}
			GeometryUtils.transformAroundCenter(bToDraw, b.getRotation(), b.getX()+b.getRotationCenterX(),
					b.getY()+b.getRotationCenterY(), b.getScaleX(), b.getScaleY(), b.getX()+b.getScaleCenterX(), b.getY()+b.getScaleCenterY());
			return polygonsOverlap(aToDraw.length,bToDraw.length,aToDraw,bToDraw);
		} else {
			return false;
		}
	}

	public static boolean bodyContainsPoint(ItemSprite a, float pX, float pY) {
		float[] aToDraw = a.getVertexArray();
		return polygonContainsPoint(aToDraw,aToDraw.length,pX,pY);
	}

	/**
	 * Here the corners are offset by the shape's position plus its rotation center, so the box
	 * follows the shape itself before rotation and scaling.
	 */
	public static boolean shapeContainsPoint(Shape b, float pX, float pY) {
		Vector2[] bounds = BodyFactory.boxVertices(b.getWidth() / 2, b.getHeight() / 2);

		for (int i=0; i<bounds.length; i++) {
			bounds[i].set(bounds[i].x + b.getX()+b.getRotationCenterX(), bounds[i].y + b.getY()+b.getRotationCenterY());
		}
		float[] bToDraw = new float[bounds.length << 1];
		for (int i=0; i<bounds.length ; i++) {
			bToDraw[(i << 1)] = bounds[i].x;
			bToDraw[(i << 1) + 1] = bounds[i].y;
		}
		GeometryUtils.transformAroundCenter(bToDraw, b.getRotation(), b.getX()+b.getRotationCenterX(),
				b.getY()+b.getRotationCenterY(), b.getScaleX(), b.getScaleY(), b.getX()+b.getScaleCenterX(), b.getY()+b.getScaleCenterY());
		return polygonContainsPoint(bToDraw,bToDraw.length,pX, pY);
	}

	/**
	 * Splits the item's outline into triangles by ear clipping and returns true on the first
	 * triangle holding the point; if the triangulator yields no triangles the result is false.
	 */
	public static boolean bodyContainsPointByTriangles(ItemSprite a, float pX, float pY) {
		float[] aToDraw = a.getVertexArray();
		List<Vector2> vertices = new ArrayList<Vector2>();
		for (int i=0; i<aToDraw.length; i+=2) {
			vertices.add(new Vector2(aToDraw[i], aToDraw[i+1]));
		}
		final EarClippingTriangulator triangulator = new EarClippingTriangulator();

		List<Vector2> triangleList = triangulator.computeTriangles(vertices);
		// computeTriangles returns a flat list where each run of three vertices is one triangle; a
		// four-vertex outline gives six entries, read at i = 0 and i = 3.
		for (int i = 0; i < triangleList.size(); i+=3) {
			float[] triangle = new float[6];
			triangle[0] = triangleList.get(i).x;
			triangle[1] = triangleList.get(i).y;
			triangle[2] = triangleList.get(i+1).x;
			triangle[3] = triangleList.get(i+1).y;
			triangle[4] = triangleList.get(i+2).x;
			triangle[5] = triangleList.get(i+2).y;
			if (polygonContainsPoint(triangle,triangle.length,pX,pY)) {
				return true;
			}
		}
		return false;
	}
}
