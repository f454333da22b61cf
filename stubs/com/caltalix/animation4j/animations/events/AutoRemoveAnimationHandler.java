// Stand-in for the unavailable com.caltalix.animation4j library: takes a finished animation out of its manager.
package com.caltalix.animation4j.animations.events;

import com.caltalix.animation4j.animations.AnimationManager;

public class AutoRemoveAnimationHandler extends AnimationEventHandler {

	private final AnimationManager animationManager;

	public AutoRemoveAnimationHandler(AnimationManager animationManager) {
		this.animationManager = animationManager;
	}

	@Override
	public void onAnimationFinished(AnimationEvent e) {
		animationManager.remove(e.getAnimation());
	}

}
