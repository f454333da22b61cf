// Stand-in for the unavailable com.caltalix.animation4j library: reads an object's animated values into a float array and writes them back.
package com.caltalix.animation4j.converters;

public interface TypeConverter<T> {

	int variables();

	float[] copyFromObject(T object, float[] x);

	/**
	 * Writes x into object and returns it; value types (Color, Vector2, FloatValue) create a new object when it is null.
	 */
	T copyToObject(T object, float[] x);

}
