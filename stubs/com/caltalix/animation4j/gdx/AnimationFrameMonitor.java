// Stand-in for the unavailable com.caltalix.animation4j library: tells when an animation passes a given time, once per pass.
package com.caltalix.animation4j.gdx;

import com.caltalix.animation4j.animations.Animation;

public class AnimationFrameMonitor {

	private final float time;
	private Animation animation;
	private float lastTime = -1f;
	private boolean triggered;

	/** @param time seconds into the animation. */
	public AnimationFrameMonitor(float time) {
		this.time = time;
	}

	public void monitor(Animation animation) {
		this.animation = animation;
		reset();
	}

	public void reset() {
		lastTime = -1f;
		triggered = false;
	}

	/** Triggered when the animation's time went past the monitored time since the last update, also across a loop. */
	public void update() {
		if (animation == null || !animation.isStarted()) {
			triggered = false;
			return;
		}
		float currentTime = animation.getCurrentTime();
		if (currentTime >= lastTime)
			triggered = lastTime < time && time <= currentTime;
		else
			triggered = lastTime < time || time <= currentTime;
		lastTime = currentTime;
	}

	public boolean isTriggered() {
		return triggered;
	}

}
