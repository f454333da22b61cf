/*
 * Pairs one FrameAnimationImpl, which owns all the timing, with the array of layers it drives.
 * Every Animation method only forwards to the frame animation, so the layers never advance on
 * their own. A caller updates this object, reads getCurrentFrameIndex, and pushes that index into
 * each layer, as LayerAnimationSystem does each pass.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.caltalix.animation4j.FrameAnimationImpl;
import com.caltalix.animation4j.animations.Animation;

/**
 * A bone animation: every layer follows one shared frame timeline. The frame to show is
 * getCurrentFrameIndex(); each layer is set to it with LayerAnimation.setFrame.
 */
public class LayersAnimation implements Animation {

	/**
	 * Returned as is by getLayerAnimations, so callers share this array rather than get a copy.
	 */
	private final LayerAnimation[] layerAnimations;
	private final FrameAnimationImpl frameAnimation;

	public LayersAnimation(LayerAnimation[] layerAnimations, FrameAnimationImpl frameAnimation) {
		this.layerAnimations = layerAnimations;
		this.frameAnimation = frameAnimation;
	}

	public LayerAnimation[] getLayerAnimations() {
		return layerAnimations;
	}

	public int getFramesCount() {
		return frameAnimation.getFramesCount();
	}

	public int getCurrentFrameIndex() {
		return frameAnimation.getCurrentFrameIndex();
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
