// Stand-in for the unavailable com.caltalix.animation4j library: a timer that is finished once the given time has passed.
package com.caltalix.animation4j.transitions;

public class TimeTransition {

	private float duration;
	private float time;
	private boolean started;

	public void start(float time) {
		this.duration = time;
		this.time = 0f;
		started = true;
	}

	public void update(float delta) {
		if (started)
			time += delta;
	}

	/** True from the update that reaches the time until stop or the next start. */
	public boolean isFinished() {
		return started && time >= duration;
	}

	public void stop() {
		started = false;
		time = 0f;
	}

}
