// Stand-in for the unavailable com.caltalix.animation4j library: interpolates between two objects of one type.
package com.caltalix.animation4j.interpolator;

public interface Interpolator<T> {

	/** The result may be an object the interpolator reuses on the next call; copy it to keep it. */
	T interpolate(T a, T b, float t);

}
