// Stand-in for the unavailable com.caltalix.commons.gdx library: small math helpers.
package com.caltalix.commons.gdx.math;

public class MathUtils2 {

	/** Where value lies between min (0) and max (1), clamped to that range. */
	public static float inverseLinealInterpolation(float value, float min, float max) {
		if (max == min)
			return value >= max ? 1f : 0f;
		float t = (value - min) / (max - min);
		return Math.max(0f, Math.min(1f, t));
	}

	/** Length of the diagonal of a width x height rectangle. */
	public static float diagonal(float width, float height) {
		return (float) Math.sqrt(width * width + height * height);
	}

}
