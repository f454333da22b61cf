// Stand-in for the unavailable com.caltalix.animation4j library: frame timing of a sprite animation, from the time of each frame.
package com.caltalix.animation4j;

import com.caltalix.animation4j.animations.AnimationImpl;

public class FrameAnimationImpl extends AnimationImpl {

	private final float[] times;

	/**
	 * @param loop whether start() plays without end.
	 * @param times seconds each frame is shown.
	 */
	public FrameAnimationImpl(boolean loop, float... times) {
		super(true, loop);
		this.times = times;
		float duration = 0f;
		for (float time : times)
			duration += time;
		setDuration(duration);
	}

	public int getFramesCount() {
		return times.length;
	}

	/** The frame shown at the current time; the last frame once the time is past the end. */
	public int getCurrentFrameIndex() {
		float time = getCurrentTime();
		float end = 0f;
		for (int i = 0; i < times.length; i++) {
			end += times[i];
			if (time < end)
				return i;
		}
		return Math.max(0, times.length - 1);
	}

	/** Moves the play position to the start of the given frame. */
	public void setFrame(int frame) {
		float start = 0f;
		for (int i = 0; i < frame && i < times.length; i++)
			start += times[i];
		setCurrentTime(start);
	}

}
