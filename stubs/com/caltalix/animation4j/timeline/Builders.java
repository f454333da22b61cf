// Stand-in for the unavailable com.caltalix.animation4j library: entry points for building timeline animations.
package com.caltalix.animation4j.timeline;

import com.caltalix.animation4j.converters.TypeConverter;

public class Builders {

	public static TimelineAnimationBuilder animation(TimelineBuilder timeline) {
		return new TimelineAnimationBuilder(timeline.build());
	}

	public static TimelineBuilder timeline() {
		return new TimelineBuilder();
	}

	public static <T> TimelineValueBuilder<T> timelineValue(T object, TypeConverter<T> converter) {
		return new TimelineValueBuilder<T>(object, converter);
	}

	/** A value whose object is bound later, through getTimeLineValue(i).setObject or setObjects. */
	public static <T> TimelineValueBuilder<T> timelineValue(TypeConverter<T> converter) {
		return new TimelineValueBuilder<T>(null, converter);
	}

}
