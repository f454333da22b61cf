/*
 * Artemis component holding an array of LayersAnimation and the index of the current one. The
 * getters index the array directly with no bounds check.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.games.clashoftheolympians.resources.LayersAnimation;

public class LayerAnimationComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(LayerAnimationComponent.class).getId();
	
	private LayersAnimation[] animations;
	
	private int currentAnimation;
	
	public static LayerAnimationComponent get(Entity e) {
		return (LayerAnimationComponent) e.getComponent(type);
	}
	
	public int getAnimationCount() {
		return animations.length;
	}
	
	public LayersAnimation getAnimation(int index) {
		return animations[index];
	}
	
	public int getCurrentAnimationIndex() {
		return currentAnimation;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException if the stored index is outside the array.
	 */
	public LayersAnimation getCurrentAnimation() {
		return animations[currentAnimation];
	}
	
	public void setCurrentAnimation(int currentAnimation) {
		this.currentAnimation = currentAnimation;
	}
	
	public LayerAnimationComponent(LayersAnimation[] animations) {
		this.animations = animations;
	}
	
	/**
	 * The current index is kept as is, so it must still be in range for the new array.
	 */
	public void setAnimations(LayersAnimation[] animations) {
		this.animations = animations;
	}
	
}
