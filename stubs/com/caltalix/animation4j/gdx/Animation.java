// Stand-in for the unavailable com.caltalix.animation4j library: a sprite animation, its sprites shown by frame timing.
package com.caltalix.animation4j.gdx;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.FrameAnimationImpl;

public class Animation implements com.caltalix.animation4j.animations.Animation {

	private final Sprite[] frames;
	private final FrameAnimationImpl frameAnimation;

	public Animation(Sprite[] frames, FrameAnimationImpl frameAnimation) {
		this.frames = frames;
		this.frameAnimation = frameAnimation;
	}

	public Sprite getFrame(int index) {
		return frames[index];
	}

	/** The sprite of the current frame, null when there are no sprites. */
	public Sprite getCurrentFrame() {
		if (frames.length == 0)
			return null;
		return frames[Math.min(frameAnimation.getCurrentFrameIndex(), frames.length - 1)];
	}

	public int getFramesCount() {
		return frames.length;
	}

	public int getCurrentFrameIndex() {
		return frameAnimation.getCurrentFrameIndex();
	}

	public void setFrame(int frame) {
		frameAnimation.setFrame(frame);
	}

	@Override
	public void start() {
		frameAnimation.start();
	}

	@Override
	public void start(int iterations) {
		frameAnimation.start(iterations);
	}

	@Override
	public void start(int iterations, boolean alternateDirection) {
		frameAnimation.start(iterations, alternateDirection);
	}

	@Override
	public void restart() {
		frameAnimation.restart();
	}

	@Override
	public void stop() {
		frameAnimation.stop();
	}

	@Override
	public void update(float delta) {
		frameAnimation.update(delta);
	}

	@Override
	public boolean isStarted() {
		return frameAnimation.isStarted();
	}

	@Override
	public boolean isPlaying() {
		return frameAnimation.isPlaying();
	}

	@Override
	public boolean isFinished() {
		return frameAnimation.isFinished();
	}

	@Override
	public float getCurrentTime() {
		return frameAnimation.getCurrentTime();
	}

}
