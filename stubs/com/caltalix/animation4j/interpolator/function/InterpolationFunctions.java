// Stand-in for the unavailable com.caltalix.animation4j library: the easing curves timelines and transitions use.
package com.caltalix.animation4j.interpolator.function;

import com.badlogic.gdx.math.Interpolation;

public class InterpolationFunctions {

	public static final InterpolationFunction linear = t -> t;

	/** Holds the start value for the whole segment and jumps to the end value when it is reached. */
	public static final InterpolationFunction step = t -> t < 1f ? 0f : 1f;

	public static final InterpolationFunction cubicEaseOut = Interpolation.pow3Out::apply;

	private static final InterpolationFunction easeIn = Interpolation.pow2In::apply;

	private static final InterpolationFunction easeOut = Interpolation.pow2Out::apply;

	public static InterpolationFunction linear() {
		return linear;
	}

	public static InterpolationFunction easeIn() {
		return easeIn;
	}

	public static InterpolationFunction easeOut() {
		return easeOut;
	}

	/**
	 * One-dimensional cubic Bezier through the control values p0..p3, e.g. (0, 0.95, 0.95, 1) rises fast and settles
	 * (ease out) while (0, 0.05, 0.05, 1) starts slowly (ease in).
	 */
	public static InterpolationFunction cubicBezier(final float p0, final float p1, final float p2, final float p3) {
		return t -> {
			float u = 1f - t;
			return u * u * u * p0 + 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t * p3;
		};
	}

}
