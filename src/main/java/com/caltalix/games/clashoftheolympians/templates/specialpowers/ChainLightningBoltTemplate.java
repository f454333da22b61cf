/*
 * Builds a purely visual lightning bolt: apply gives the entity a 1×1 spatial at the origin, a
 * render layer, a sprite showing the chain-lightning animation's current frame, that animation,
 * and two injected scripts. BasicAnimationScript restarts the animation each time the entity is
 * enabled, then plays it forward frame by frame into the sprite until it finishes;
 * RemoveWhenAnimationOverScript runs beside it. The bolt's position, size and angle are left at
 * defaults here; ChainLightningScript sets them after taking a bolt from its store.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.Components;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.SpriteComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Layers;
import com.caltalix.games.clashoftheolympians.scripts.RemoveWhenAnimationOverScript;
import com.caltalix.resources.ResourceManager;

public class ChainLightningBoltTemplate extends EntityTemplateImpl {

	EntityStores entityStores;
	BodyBuilder bodyBuilder;
	ResourceManager<String> resourceManager;
	Injector injector;

	@Override
	public void apply(Entity entity) {

		// The animation is scaled by Constants.GAME_SCALE before its current frame is handed to
		// the sprite, so the first frame already has game-scale size.
		Animation chainLightningAnimation = (Animation) resourceManager.getResourceValue("ChainLightningParticleAnimation");
		AnimationUtils.scaleAnimation(chainLightningAnimation, Constants.GAME_SCALE);
		float z = 0f;
		int layer = Layers.ChainLightningBolt;
		entity.addComponent(new SpatialComponent(new SpatialImpl(0, 0, 1f, 1f, 0f)));
		entity.addComponent(new RenderableComponent(layer));
		entity.addComponent(new SpriteComponent(chainLightningAnimation.getCurrentFrame(), 0.5f, z, Color.WHITE));
		entity.addComponent(new AnimationComponent(new Animation[] { chainLightningAnimation }));
		// Both scripts go through injectMembers so their injected fields are filled before the
		// script component runs them.
		entity.addComponent(new ScriptComponent(injector.injectMembers(new BasicAnimationScript()), injector.injectMembers(new RemoveWhenAnimationOverScript())));

	}

	public static class BasicAnimationScript extends ScriptJavaImpl {

		/**
		 * Cached in enabled; update reads them without lookups, so enabled must run first.
		 */
		private AnimationComponent animationComponent;
		private SpriteComponent spriteComponent;

		@Override
		public void enabled(World world, Entity e) {
			animationComponent = Components.getAnimationComponent(e);
			spriteComponent = Components.getSpriteComponent(e);
			// Restarting here lets a pooled entity replay the bolt from its first frame each time
			// it is reused.
			animationComponent.getCurrentAnimation().restart();
		}

		@Override
		public void update(World world, Entity e) {
			Animation currentAnimation = animationComponent.getCurrentAnimation();
			// Once the animation finishes, updates stop and the sprite keeps showing the last
			// frame.
			if (!currentAnimation.isFinished()) {
				currentAnimation.update(GlobalTime.getDelta());
				Sprite currentFrame = currentAnimation.getCurrentFrame();
				spriteComponent.setSprite(currentFrame);
			}
		}
	}

}
