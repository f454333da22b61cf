// Stand-in for the unavailable com.caltalix.animation4j library: the key frames of one animated object and how they are written into it.
package com.caltalix.animation4j.timeline;

import java.util.ArrayList;

import com.caltalix.animation4j.converters.TypeConverter;
import com.caltalix.animation4j.interpolator.FloatInterpolator;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;

public class TimelineValue<T> {

	private T object;
	private final TypeConverter<T> converter;
	private final ArrayList<KeyFrame> keyFrames = new ArrayList<KeyFrame>();
	private final float[] current;

	public TimelineValue(T object, TypeConverter<T> converter) {
		this.object = object;
		this.converter = converter;
		this.current = new float[converter.variables()];
	}

	public void setObject(T object) {
		this.object = object;
	}

	public T getObject() {
		return object;
	}

	public KeyFrame getKeyFrame(int index) {
		return keyFrames.get(index);
	}

	void addKeyFrame(KeyFrame keyFrame) {
		int i = keyFrames.size();
		while (i > 0 && keyFrames.get(i - 1).getTime() > keyFrame.getTime())
			i--;
		keyFrames.add(i, keyFrame);
	}

	float getDuration() {
		return keyFrames.isEmpty() ? 0f : keyFrames.get(keyFrames.size() - 1).getTime();
	}

	/**
	 * Writes the values at the given time into the object: the first key frame's values before it, the last one's
	 * after it, and in between the curves of the earlier key frame (linear when it has none).
	 */
	void apply(float time) {
		if (object == null || keyFrames.isEmpty())
			return;
		KeyFrame first = keyFrames.get(0);
		KeyFrame last = keyFrames.get(keyFrames.size() - 1);
		if (time <= first.getTime()) {
			copy(first.getValue());
		} else if (time >= last.getTime()) {
			copy(last.getValue());
		} else {
			int i = 0;
			while (keyFrames.get(i + 1).getTime() <= time)
				i++;
			KeyFrame from = keyFrames.get(i);
			KeyFrame to = keyFrames.get(i + 1);
			float t = (time - from.getTime()) / (to.getTime() - from.getTime());
			InterpolationFunction[] functions = from.getFunctions();
			for (int j = 0; j < current.length; j++) {
				InterpolationFunction function = functions.length == 0 ? InterpolationFunctions.linear : functions[Math.min(j, functions.length - 1)];
				current[j] = FloatInterpolator.interpolate(from.getValue()[j], to.getValue()[j], function.interpolate(t));
			}
		}
		converter.copyToObject(object, current);
	}

	private void copy(float[] value) {
		System.arraycopy(value, 0, current, 0, current.length);
	}

}
