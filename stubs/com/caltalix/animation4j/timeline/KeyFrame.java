// Stand-in for the unavailable com.caltalix.animation4j library: a timeline value's values at one time, with the curves towards the next key frame.
package com.caltalix.animation4j.timeline;

import com.caltalix.animation4j.interpolator.function.InterpolationFunction;

public class KeyFrame {

	private final float time;
	private final float[] value;
	private final InterpolationFunction[] functions;

	public KeyFrame(float time, float[] value, InterpolationFunction[] functions) {
		this.time = time;
		this.value = value;
		this.functions = functions;
	}

	public float getTime() {
		return time;
	}

	/** The values themselves, not a copy: changing them changes the animation. */
	public float[] getValue() {
		return value;
	}

	public InterpolationFunction[] getFunctions() {
		return functions;
	}

}
