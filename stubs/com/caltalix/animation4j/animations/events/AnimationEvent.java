// Stand-in for the unavailable com.caltalix.animation4j library: an animation started or finished.
package com.caltalix.animation4j.animations.events;

import com.caltalix.animation4j.animations.Animation;

public class AnimationEvent {

	private final Animation animation;

	public AnimationEvent(Animation animation) {
		this.animation = animation;
	}

	public Animation getAnimation() {
		return animation;
	}

}
