// Stand-in for the unavailable caltalix commons-artemis library: the entity's frame animations and which one is current.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.animation4j.gdx.Animation;

public class AnimationComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(AnimationComponent.class).getId();

	public static AnimationComponent get(Entity e) {
		return (AnimationComponent) e.getComponent(type);
	}

	private Animation[] animations;
	private int currentAnimation;

	public AnimationComponent(Animation[] animations) {
		this.animations = animations;
	}

	public Animation getAnimation(int index) {
		return animations[index];
	}

	public Animation getCurrentAnimation() {
		return animations[currentAnimation];
	}

	public int getCurrentAnimationIndex() {
		return currentAnimation;
	}

	/**
	 * Only changes which animation is current; it is not restarted.
	 */
	public void setCurrentAnimation(int index) {
		this.currentAnimation = index;
	}

	/**
	 * Replaces the animations; the first one becomes current.
	 */
	public void setAnimations(Animation[] animations) {
		this.animations = animations;
		this.currentAnimation = 0;
	}

}
