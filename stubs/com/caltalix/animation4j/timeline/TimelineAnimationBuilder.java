// Stand-in for the unavailable com.caltalix.animation4j library: sets up how a timeline is played.
package com.caltalix.animation4j.timeline;

public class TimelineAnimationBuilder {

	private final Timeline timeline;
	private float delay;
	private float speed = 1f;
	private boolean started;

	TimelineAnimationBuilder(Timeline timeline) {
		this.timeline = timeline;
	}

	/** Real seconds to wait after each start before the timeline moves. */
	public TimelineAnimationBuilder delay(float delay) {
		this.delay = delay;
		return this;
	}

	public TimelineAnimationBuilder speed(float speed) {
		this.speed = speed;
		return this;
	}

	/** Plays once right away, without a call to start(). */
	public TimelineAnimationBuilder started(boolean started) {
		this.started = started;
		return this;
	}

	public TimelineAnimation build() {
		return new TimelineAnimation(timeline, delay, speed, started);
	}

}
