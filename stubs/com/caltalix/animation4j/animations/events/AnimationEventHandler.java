// Stand-in for the unavailable com.caltalix.animation4j library: receives the start and end of an animation from the AnimationManager.
package com.caltalix.animation4j.animations.events;

public class AnimationEventHandler {

	public void onAnimationStarted(AnimationEvent e) {
	}

	public void onAnimationFinished(AnimationEvent e) {
	}

}
