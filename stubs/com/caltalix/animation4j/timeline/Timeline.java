// Stand-in for the unavailable com.caltalix.animation4j library: the timeline values animated together, in the order they were added.
package com.caltalix.animation4j.timeline;

import java.util.ArrayList;

public class Timeline {

	private final ArrayList<TimelineValue<?>> values = new ArrayList<TimelineValue<?>>();

	void add(TimelineValue<?> value) {
		values.add(value);
	}

	@SuppressWarnings("unchecked")
	public <T> TimelineValue<T> getTimeLineValue(int index) {
		return (TimelineValue<T>) values.get(index);
	}

	/** Binds the objects to the timeline values in order: the first object to value 0 and so on. */
	@SuppressWarnings("unchecked")
	public void setObjects(Object... objects) {
		for (int i = 0; i < objects.length; i++)
			((TimelineValue<Object>) values.get(i)).setObject(objects[i]);
	}

	/** The time of the last key frame of all values. */
	float getDuration() {
		float duration = 0f;
		for (int i = 0; i < values.size(); i++)
			duration = Math.max(duration, values.get(i).getDuration());
		return duration;
	}

	void apply(float time) {
		for (int i = 0; i < values.size(); i++)
			values.get(i).apply(time);
	}

}
