// Stand-in for the unavailable com.caltalix.animation4j library: fires a handler once when a timeline animation reaches a given timeline time.
package com.caltalix.animation4j.animations.events;

import com.caltalix.animation4j.timeline.TimelineAnimation;

public class TimelineAnimationTimeMonitor {

	private final TimelineAnimation animation;
	private final float time;
	private final TimelineAnimationTimeEventHandler handler;

	private boolean triggered;

	public TimelineAnimationTimeMonitor(TimelineAnimation animation, float time, TimelineAnimationTimeEventHandler handler) {
		this.animation = animation;
		this.time = time;
		this.handler = handler;
	}

	/** Call after the animation was updated; going back before the time (a restart or stop) arms it again. */
	public void update() {
		float currentTime = animation.getCurrentTime();
		boolean reached = animation.isStarted() && currentTime >= time;
		if (!reached) {
			triggered = false;
			return;
		}
		if (triggered)
			return;
		triggered = true;
		handler.onAnimationTime(animation, currentTime);
	}

}
