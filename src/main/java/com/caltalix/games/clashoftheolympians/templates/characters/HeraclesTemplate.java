/*
 * Builds the Heracles character entity from the spatial and controller in the template parameters
 * and attaches a script that runs its animation state machine. The script resolves its attack
 * sounds when enabled. On each update it reads the controller's charging, fire and tired flags and
 * the current animation index, then switches between idle, charging, firing, tired transition and
 * tired, playing a random attack sound whenever fire is set.
 */
package com.caltalix.games.clashoftheolympians.templates.characters;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.TagComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.resources.HeraclesResources;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class HeraclesTemplate extends EntityTemplateImpl {

	Injector injector;

	ResourceManager<String> resourceManager;

	BodyBuilder bodyBuilder;

	/**
	 * State codes are positions in animationIds, which AnimationTemplate turns into the animations
	 * that enterState selects by index.
	 */
	static final int Idle = 0;
	static final int Charging = 1;
	static final int Firing = 2;
	static final int TiredTransition = 3;
	static final int Tired = 4;

	static final String[] animationIds = new String[] { "HeraclesIdleAnimation", //
			"HeraclesChargingAnimation", //
			"HeraclesFiringAnimation", //
			"HeraclesTiredTransitionAnimation", //
			"HeraclesTiredAnimation" };

	@Override
	public void apply(Entity entity) {
		Spatial spatial = (Spatial) parameters.get("spatial");
		Controller controller = (Controller) parameters.get("controller");

		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new ControllerComponent(controller));
		// injectMembers supplies the resource manager and audio player the script uses.
		entity.addComponent(new ScriptComponent(injector.injectMembers(new HeraclesScript())));
		entity.addComponent(new TagComponent("MainCharacter"));

		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		parameters.put("animations", animationIds);
		animationTemplate.apply(entity, parameters);
	}

	public static class HeraclesScript extends ScriptJavaImpl {

		ResourceManager<String> resourceManager;

		private AnimationComponent animationComponent;
		private ControllerComponent controllerComponent;

		AudioPlayer audioPlayer;

		private Sound[] attacks;

		@Override
		public void enabled(World world, Entity e) {
			animationComponent = AnimationComponent.get(e);
			controllerComponent = ControllerComponent.get(e);
			// The array is sized from the resource list, so every listed attack sound is loaded.
			attacks = new Sound[HeraclesResources.Audio.Sounds.HeraclesAttacks.length];
			for (int i = 0; i < attacks.length; i++)
				attacks[i] = resourceManager.getResourceValue(HeraclesResources.Audio.Sounds.HeraclesAttacks[i]);
		}

		@Override
		public void update(World world, Entity e) {
			Controller controller = controllerComponent.controller;

			int currentAnimationIndex = animationComponent.getCurrentAnimationIndex();

			boolean charging = controller.charging;
			boolean fire = controller.fire;
			boolean tired = controller.tired;

			// Branch order sets priority: a new charge, then fire, then releasing a charge, then
			// entering tiredness, then finished animations. For example, with charging held while
			// already in Charging (1), and fire and tired both false, update reaches the last
			// block and changes nothing.
			if (charging && currentAnimationIndex != Charging) {
				enterState(Charging);
			} else if (fire) {
				enterState(Firing);
				audioPlayer.play(RandomUtils.random(attacks));
			} else if (!charging && currentAnimationIndex == Charging) {
				enterState(Idle);
			} else if ( //
			!charging && //
					tired && //
					currentAnimationIndex != TiredTransition && //
					currentAnimationIndex != Tired //
			) {
				enterState(TiredTransition);
			} else {

				Animation currentAnimation = animationComponent.getCurrentAnimation();
				boolean currentAnimationFinished = currentAnimation.isFinished();

				// TiredTransition is used in both directions: if it finishes while tired it leads
				// to Tired, if it finishes when no longer tired it leads to Idle, and leaving
				// Tired plays it again.
				if (tired && //
						(currentAnimationIndex == TiredTransition && currentAnimationFinished) //
				) {
					enterState(Tired);
				} else if (!tired && //
						(currentAnimationIndex == TiredTransition && currentAnimationFinished) //
				) {
					enterState(Idle);
				} else if (!tired && currentAnimationIndex == Tired) {
					enterState(TiredTransition);
				} else if (currentAnimationIndex == Firing && currentAnimation.isFinished()) {
					enterState(Idle);
				}

			}
		}

		/**
		 * Calls start on the chosen animation before making it current, so re-entering a state
		 * also restarts its animation.
		 */
		private void enterState(int state) {
			Animation animation = animationComponent.getAnimation(state);
			animation.start();
			animationComponent.setCurrentAnimation(state);
		}

	}

}
