/*
 * Static helpers for Euclidean distance, vector length and one-dimensional Catmull-Rom
 * interpolation; the X and Y spline methods share one formula, so each coordinate is interpolated
 * on its own.
 */
package app.util2;

public class Geometry {

	/**
	 * For example, (0, 0) to (3, 4) gives 5.
	 */
	public static double distance(float x1, float y1, float x2, float y2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

	/**
	 * At b = 0 the formula reduces to c1, and at b = 1 to c2; c0 and c3 affect only the curve in
	 * between.
	 */
	public static float cubicSplineX(float b, float c0, float c1, float c2, float c3) {
		// Catmull-Rom interpolation between c1 and c2
		return (float) (0.5 * ((c1 * 2 + b * (c2 - c0)) + (2 * c0 - 5 * c1 + 4 * c2 - c3) * Math.pow(b, 2) + (-c0 + 3 * c1 - 3 * c2 + c3) * Math.pow(b, 3)));
	}

	public static float cubicSplineY(float b, float c0, float c1, float c2, float c3) {
		// Catmull-Rom interpolation between c1 and c2
		return (float) (0.5 * ((c1 * 2 + b * (c2 - c0)) + (2 * c0 - 5 * c1 + 4 * c2 - c3) * Math.pow(b, 2) + (-c0 + 3 * c1 - 3 * c2 + c3) * Math.pow(b, 3)));
	}

	public static double magnitude(float x, float y) {
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}

}
