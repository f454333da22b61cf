// Stand-in for the unavailable com.caltalix.animation4j library: plays a timeline, writing its values into their objects as time passes.
package com.caltalix.animation4j.timeline;

import com.caltalix.animation4j.animations.AnimationImpl;

public class TimelineAnimation extends AnimationImpl {

	private final Timeline timeline;
	private final float delay;
	private float speed;

	private float delayLeft;

	TimelineAnimation(Timeline timeline, float delay, float speed, boolean started) {
		super(started, false);
		this.timeline = timeline;
		this.delay = delay;
		this.speed = speed;
		this.delayLeft = delay;
		setDuration(timeline.getDuration());
	}

	public Timeline getTimeline() {
		return timeline;
	}

	public float getSpeed() {
		return speed;
	}

	/** Timeline seconds played per real second. */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public void start(int iterations, boolean alternateDirection) {
		super.start(iterations, alternateDirection);
		delayLeft = delay;
	}

	@Override
	public void stop() {
		super.stop();
		delayLeft = delay;
	}

	/**
	 * Waits the delay (real seconds, holding the values of time 0), then advances the timeline by delta times speed
	 * and applies it; a stopped or finished animation is left alone.
	 */
	@Override
	public void update(float delta) {
		if (!isPlaying())
			return;
		if (delayLeft > 0f) {
			delayLeft -= delta;
			if (delayLeft > 0f) {
				timeline.apply(getCurrentTime());
				return;
			}
			delta = -delayLeft;
			delayLeft = 0f;
		}
		super.update(delta * speed);
		timeline.apply(getCurrentTime());
	}

}
