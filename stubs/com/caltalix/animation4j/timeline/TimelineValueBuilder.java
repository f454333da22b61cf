// Stand-in for the unavailable com.caltalix.animation4j library: collects the key frames of one timeline value.
package com.caltalix.animation4j.timeline;

import com.caltalix.animation4j.converters.TypeConverter;
import com.caltalix.animation4j.interpolator.function.InterpolationFunction;

public class TimelineValueBuilder<T> {

	private final TypeConverter<T> converter;
	private final TimelineValue<T> timelineValue;

	TimelineValueBuilder(T object, TypeConverter<T> converter) {
		this.converter = converter;
		this.timelineValue = new TimelineValue<T>(object, converter);
	}

	/** The functions shape the way from this key frame to the next, one per value (the last one serves the rest). */
	public TimelineValueBuilder<T> keyFrame(float time, float[] value, InterpolationFunction... functions) {
		timelineValue.addKeyFrame(new KeyFrame(time, value, functions));
		return this;
	}

	/** Key frame with the values read from the given object, changing linearly to the next one. */
	public TimelineValueBuilder<T> keyFrame(float time, T value) {
		return keyFrame(time, converter.copyFromObject(value, new float[converter.variables()]));
	}

	TimelineValue<T> build() {
		return timelineValue;
	}

}
