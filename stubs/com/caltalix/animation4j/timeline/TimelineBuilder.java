// Stand-in for the unavailable com.caltalix.animation4j library: collects the values of a timeline.
package com.caltalix.animation4j.timeline;

public class TimelineBuilder {

	private final Timeline timeline = new Timeline();

	public TimelineBuilder value(TimelineValueBuilder<?> value) {
		timeline.add(value.build());
		return this;
	}

	Timeline build() {
		return timeline;
	}

}
