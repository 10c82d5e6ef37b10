/*
 * Stateless float geometry helpers: the distance and heading between two points, scaling then
 * rotating a vertex array through AndEngine's MathUtils, density from a mass and a sphere or box
 * volume, and a random pick of 1 or 2.
 */
package com.dordezo.manicmechanics.engine;

import java.util.Random;

import org.anddev.andengine.util.MathUtils;

public final class GeometryUtils {
  static {
    Math.sqrt(2.0);
    Math.sqrt(1.5);
  }

  public static float distance(final float x1, final float y1, final float x2, final float y2) {
    final float dX = x1 - x2;
    final float dY = y1 - y2;
    return (float) Math.sqrt(dX * dX + dY * dY);
  }

  /**
   * Heading in degrees from the first point to the second: 0 when the second point has a smaller
   * y, 90 when it lies to the right, 180 when it lies below and -90 when it lies to the left.
   */
  public static float angleBetween(final float x1, final float y1, final float x2, final float y2) {
    return (float) Math.toDegrees(Math.atan2(x2 - x1, -(y2 - y1)));
  }

  public static float[] transformAroundCenter(final float[] localVertices, final float rotation, final float rotationCenterX, final float rotationCenterY,
      final float scaleX, final float scaleY, final float scaleCenterX, final float scaleCenterY) {
    // Scaling runs before rotation, so the scale centre is taken in unrotated coordinates.
    MathUtils.scaleAroundCenter(localVertices, scaleX, scaleY, scaleCenterX, scaleCenterY);
    return MathUtils.rotateAroundCenter(localVertices, rotation, rotationCenterX, rotationCenterY);
  }

  public static float sphereDensity(final float mass, final float diameter) {
    return GeometryUtils.toDensityValue(mass, (float) (4.1887903296220665 * Math.pow((diameter), 3)));
  }

  public static float boxDensity(final float mass, final float width, final float height, final float depth) {
    return GeometryUtils.toDensityValue(mass, width * height * depth);
  }

  private static float toDensityValue(final float mass, final float volume) {
    // Density is mass over volume times 32³ = 32768, so a unit box of mass 1 gives 32768.
    return (float) (mass / volume * Math.pow(32, 3));
  }

	public static int randomOneOrTwo(int one, int two) {
		int result = 0;
		Random random = new Random();
		// nextInt: includes 0, doesn't include n
		int upperBound = 2;
		int lowerBound = 1;

		// The bound works out to (2 - 1) + 1 = 2, so nextInt yields 0 or 1 and the method returns
		// 1 or 2.
		result = random.nextInt((upperBound - lowerBound)
				+ lowerBound);
		
		return result+1;
	}
}
