// Stand-in for the unavailable com.caltalix.componentsengine library: angle helpers in degrees.
package com.caltalix.componentsengine.utils;

public class AngleUtils {

	/** Whether angle lies on the arc going counterclockwise from min to max; e.g. 340 to 25 contains 0. */
	public static boolean between(float angle, float min, float max) {
		float a = normalize(angle);
		float from = normalize(min);
		float to = normalize(max);
		return from <= to ? a >= from && a <= to : a >= from || a <= to;
	}

	private static float normalize(float angle) {
		float normalized = angle % 360f;
		return normalized < 0f ? normalized + 360f : normalized;
	}
}
