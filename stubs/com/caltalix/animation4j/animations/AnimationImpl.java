// Stand-in for the unavailable com.caltalix.animation4j library: time keeping (duration, iterations, direction) shared by animations.
package com.caltalix.animation4j.animations;

public class AnimationImpl implements Animation {

	private final boolean loop;

	private float duration;

	private boolean started;
	private boolean finished;

	private int iterations;
	private boolean alternateDirection;
	private int iteration;

	private float iterationTime;

	/**
	 * @param started whether it plays right away, without a call to start().
	 * @param loop whether start() plays without end instead of once.
	 */
	public AnimationImpl(boolean started, boolean loop) {
		this.loop = loop;
		this.iterations = loop ? 0 : 1;
		this.started = started;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	@Override
	public void start() {
		start(loop ? 0 : 1);
	}

	@Override
	public void start(int iterations) {
		start(iterations, false);
	}

	@Override
	public void start(int iterations, boolean alternateDirection) {
		this.iterations = iterations;
		this.alternateDirection = alternateDirection;
		started = true;
		finished = false;
		iteration = 0;
		iterationTime = 0f;
	}

	@Override
	public void restart() {
		start(iterations, alternateDirection);
	}

	@Override
	public void stop() {
		started = false;
		finished = false;
		iteration = 0;
		iterationTime = 0f;
	}

	@Override
	public void update(float delta) {
		if (!started || finished)
			return;
		iterationTime += delta;
		while (iterationTime >= duration) {
			if (iterations > 0 && iteration + 1 >= iterations) {
				iterationTime = duration;
				finished = true;
				return;
			}
			if (duration <= 0f) {
				iterationTime = 0f;
				return;
			}
			iterationTime -= duration;
			iteration++;
		}
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public boolean isPlaying() {
		return started && !finished;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public float getCurrentTime() {
		if (alternateDirection && iteration % 2 == 1)
			return duration - iterationTime;
		return iterationTime;
	}

	/** Moves the play position inside the current iteration. */
	protected void setCurrentTime(float time) {
		iterationTime = Math.max(0f, Math.min(time, duration));
	}

}
