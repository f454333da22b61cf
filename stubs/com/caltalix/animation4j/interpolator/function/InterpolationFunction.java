// Stand-in for the unavailable com.caltalix.animation4j library: maps linear progress 0..1 to eased progress.
package com.caltalix.animation4j.interpolator.function;

public interface InterpolationFunction {

	float interpolate(float t);

}
