// Stand-in for the unavailable com.caltalix.animation4j library: moves an object's values to new ones over a given time.
package com.caltalix.animation4j.transitions;

import com.caltalix.animation4j.converters.TypeConverter;
import com.caltalix.animation4j.interpolator.FloatInterpolator;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;

public class Transition<T> {

	private T object;
	private final TypeConverter<T> converter;
	private final InterpolationFunction[] functions;

	private final float[] current;
	private final float[] from;
	private final float[] to;

	private float duration;
	private float time;
	private boolean started;
	private boolean finished;

	public Transition(T object, TypeConverter<T> converter, InterpolationFunction... functions) {
		this.object = object;
		this.converter = converter;
		this.functions = functions;
		int variables = converter.variables();
		current = new float[variables];
		from = new float[variables];
		to = new float[variables];
		if (object != null)
			converter.copyFromObject(object, current);
	}

	public void setObject(T object) {
		this.object = object;
		converter.copyFromObject(object, current);
	}

	public T get() {
		return object;
	}

	/** Sets the values at once. */
	public void start(T value) {
		startWithFloatArray(converter.copyFromObject(value, new float[current.length]));
	}

	/** Goes from the object's present values to the given ones in time seconds, applied on update. */
	public void start(float time, T value) {
		startWithFloatArray(time, converter.copyFromObject(value, new float[current.length]));
	}

	/** Sets the values at once. */
	public void startWithFloatArray(float... values) {
		System.arraycopy(values, 0, current, 0, current.length);
		write();
		duration = 0f;
		time = 0f;
		started = true;
		finished = true;
	}

	public void startWithFloatArray(float time, float value) {
		startWithFloatArray(time, new float[] { value });
	}

	public void startWithFloatArray(float time, float[] values) {
		if (object != null)
			converter.copyFromObject(object, current);
		System.arraycopy(current, 0, from, 0, current.length);
		System.arraycopy(values, 0, to, 0, current.length);
		this.duration = time;
		this.time = 0f;
		started = true;
		finished = false;
	}

	public void update(float delta) {
		if (!started || finished)
			return;
		time += delta;
		float t = duration <= 0f ? 1f : Math.min(1f, time / duration);
		for (int i = 0; i < current.length; i++) {
			InterpolationFunction function = functions.length == 0 ? InterpolationFunctions.linear : functions[Math.min(i, functions.length - 1)];
			current[i] = FloatInterpolator.interpolate(from[i], to[i], function.interpolate(t));
		}
		write();
		finished = t >= 1f;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isFinished() {
		return finished;
	}

	private void write() {
		if (object != null)
			converter.copyToObject(object, current);
	}

}
