// Stand-in for the unavailable com.caltalix.animation4j library: called when a timeline animation reaches a monitored time.
package com.caltalix.animation4j.animations.events;

import com.caltalix.animation4j.timeline.TimelineAnimation;

public interface TimelineAnimationTimeEventHandler {

	void onAnimationTime(TimelineAnimation timelineAnimation, float animationTime);

}
