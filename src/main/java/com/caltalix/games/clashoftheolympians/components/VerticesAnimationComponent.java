/*
 * Holds an entity's set of vertex animations and the index of the one in use, starting at the
 * first with colorSyncEnabled on. Callers switch animations by index through setCurrentAnimation,
 * and getCurrentAnimation reads the array at that index. The index is not checked, so it must stay
 * within 0 to getAnimationCount() - 1.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.games.clashoftheolympians.resources.VerticesAnimation;

public class VerticesAnimationComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(VerticesAnimationComponent.class).getId();
	
	public static VerticesAnimationComponent get(final Entity e) {
		return (VerticesAnimationComponent) e.getComponent(type);
	}	
		
	private VerticesAnimation[] animations;
	
	private int currentAnimation;
	public boolean colorSyncEnabled;
	
	public int getAnimationCount() {
		return animations.length;
	}
	
	public VerticesAnimation getAnimation(int index) {
		return animations[index];
	}
	
	public int getCurrentAnimationIndex() {
		return currentAnimation;
	}
	
	/**
	 * An empty array or an out-of-range index makes this throw ArrayIndexOutOfBoundsException.
	 */
	public VerticesAnimation getCurrentAnimation() {
		return animations[currentAnimation];
	}
	
	public void setCurrentAnimation(int currentAnimation) {
		this.currentAnimation = currentAnimation;
	}
	
	public VerticesAnimationComponent(VerticesAnimation[] animations) {
		this.animations = animations;
		this.currentAnimation = 0;
		this.colorSyncEnabled = true;
	}
}
