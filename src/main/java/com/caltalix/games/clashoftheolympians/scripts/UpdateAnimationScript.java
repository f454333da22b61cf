/*
 * Plays the entity's current animation over time and shows its frames. Each update advances the
 * animation by the global frame delta. When the frame changes, the new sprite is put into the
 * sprite component and the spatial is resized to the frame's width and height. Nothing happens
 * after the animation finishes.
 */
package com.caltalix.games.clashoftheolympians.scripts;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.Components;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.games.Spatial;

@Deprecated
public class UpdateAnimationScript extends ScriptJavaImpl {

	AnimationComponent animationComponent;
	SpatialComponent spatialComponent;
	SpriteComponent spriteComponent;

	@Override
	public void enabled(World world, Entity e) {
		animationComponent = Components.getAnimationComponent(e);
		spriteComponent = Components.getSpriteComponent(e);
		spatialComponent = Components.getSpatialComponent(e);
	}

	@Override
	public void update(World world, Entity e) {

		Animation currentAnimation = animationComponent.getCurrentAnimation();

		if (currentAnimation.isFinished())
			return;

		currentAnimation.update(GlobalTime.getDelta());
		Sprite currentFrame = currentAnimation.getCurrentFrame();

		Sprite lastFrame = spriteComponent.getSprite();

		// Frames are compared by reference, so the sprite and size are written only when a
		// different frame object comes up.
		if (currentFrame == lastFrame)
			return;

		spriteComponent.setSprite(currentFrame);
		Spatial spatial = spatialComponent.getSpatial();
		// The entity's spatial size follows each frame, so frames of different sizes resize the
		// entity.
		spatial.setSize(currentFrame.getWidth(), currentFrame.getHeight());
	}
}
