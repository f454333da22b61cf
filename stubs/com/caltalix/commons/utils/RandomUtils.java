// Stand-in for the unavailable com.caltalix.commons library: random picks.
package com.caltalix.commons.utils;

import com.badlogic.gdx.math.MathUtils;

public class RandomUtils {

	public static <T> T random(T[] array) {
		return array[MathUtils.random(array.length - 1)];
	}
}
