// Stand-in for the unavailable com.caltalix.animation4j library: interpolates between two floats.
package com.caltalix.animation4j.interpolator;

import com.caltalix.animation4j.interpolator.function.InterpolationFunction;

public class FloatInterpolator {

	public static float interpolate(float a, float b, float t) {
		return a + (b - a) * t;
	}

	public static float interpolate(float a, float b, float t, InterpolationFunction function) {
		return interpolate(a, b, function.interpolate(t));
	}

}
