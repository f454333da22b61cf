// Stand-in for the unavailable com.caltalix.animation4j library: builds interpolators over a type converter.
package com.caltalix.animation4j.interpolator;

import com.caltalix.animation4j.converters.TypeConverter;

public class Interpolators {

	public static <T> Interpolator<T> interpolator(final TypeConverter<T> converter) {
		return new Interpolator<T>() {

			final float[] a = new float[converter.variables()];
			final float[] b = new float[converter.variables()];
			T result;

			@Override
			public T interpolate(T from, T to, float t) {
				converter.copyFromObject(from, a);
				converter.copyFromObject(to, b);
				for (int i = 0; i < a.length; i++)
					a[i] = FloatInterpolator.interpolate(a[i], b[i], t);
				result = converter.copyToObject(result, a);
				return result;
			}
		};
	}

}
