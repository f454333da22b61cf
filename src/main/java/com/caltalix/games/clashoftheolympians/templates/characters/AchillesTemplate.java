/*
 * Builds the Achilles character entity from the spatial, controller and weapon in the template
 * parameters, and attaches a script that runs its animation state machine. When enabled, the
 * script creates a second entity that draws the spears over the body, choosing the spear
 * animations by weapon type, and it deletes that entity when disabled. On each update it reads the
 * controller's charging, fire and tired flags and the current animation index. It then moves the
 * body between idle, charging, firing, tired transition and tired, keeps the spear animation and
 * visibility in step, and plays a random attack sound on each shot.
 */
package com.caltalix.games.clashoftheolympians.templates.characters;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.EntityBuilderNew;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.TagComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.games.clashoftheolympians.resources.AchillesResources;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class AchillesTemplate extends EntityTemplateImpl {

	Injector injector;

	ResourceManager<String> resourceManager;

	BodyBuilder bodyBuilder;

	/**
	 * State codes double as indices into animationIds and into the spear entity's animation list,
	 * so their order must match both arrays.
	 */
	static final int Idle = 0;
	static final int Charging = 1;
	static final int Firing = 2;
	static final int TiredTransition = 3;
	static final int Tired = 4;

	static final String[] animationIds = new String[] { "AchillesIdleAnimation", "AchillesChargingAnimation", "AchillesFiringAnimation",
			"AchillesTiredTransitionAnimation", "AchillesTiredAnimation" };

	@Override
	public void apply(Entity entity) {
		Spatial spatial = (Spatial) parameters.get("spatial");
		Controller controller = (Controller) parameters.get("controller");
		Weapon weapon = (Weapon) parameters.get("weapon");

		entity.addComponent(new WeaponComponent(weapon));
		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new ControllerComponent(controller));
		// injectMembers fills the script's fields, such as the resource manager, audio player,
		// injector and entity builder, which enabled depends on.
		entity.addComponent(new ScriptComponent(injector.injectMembers(new AchillesScript())));
		entity.addComponent(new TagComponent("MainCharacter"));

		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		// The same parameters, now holding the animation ids, go to AnimationTemplate, which
		// builds the animation component the script reads by state index.
		parameters.put("animations", animationIds);
		animationTemplate.apply(entity, parameters);
	}

	public static class AchillesScript extends ScriptJavaImpl {

		ResourceManager<String> resourceManager;

		Sound[] attacks;

		/**
		 * Separate entity that draws the spears over the body; it is created in enabled and
		 * deleted in disabled so it does not outlive the script.
		 */
		Entity weaponAnimation;

		private AnimationComponent animationComponent;
		private ControllerComponent controllerComponent;
		private AnimationComponent weaponAnimationComponent;
		private RenderableComponent weaponRenderableComponent;

		AudioPlayer audioPlayer;

		Injector injector;

		EntityFactory entityFactory;

		EntityBuilderNew entityBuilder;

		@Override
		public void enabled(World world, Entity e) {
			Spatial spatial = SpatialComponent.get(e).getSpatial();
			Weapon weapon = WeaponComponent.get(e).weapon;

			animationComponent = AnimationComponent.get(e);
			controllerComponent = ControllerComponent.get(e);

			// The spear list follows the state order and is indexed by weapon.type, with an empty
			// animation in the Firing slot, where update also hides the spears; owner ties the
			// overlay to this character.
			weaponAnimation = entityBuilder.component(new SpatialComponent(new SpatialHierarchicalImpl(spatial))) //
					.component(new ScriptComponent()) //
					.template(injector.getInstance(AnimationTemplate.class), new ParametersWrapper() //
							.put("scale", 1f / 32) //
							.put("center", new Vector2(0.5f, 0f)) //
							.put("animations", new String[] { //
									AchillesResources.Animations.AchillesIdleSpears[weapon.type], //
									AchillesResources.Animations.AchillesChargingSpears[weapon.type], //
									"EmptyAnimation", //
									AchillesResources.Animations.AchillesTiredTransitionSpears[weapon.type], //
									AchillesResources.Animations.AchillesTiredSpears[weapon.type] }) //
							.put("owner", e) //
							.put("layer", 2) //
					) //
					.build();

			// Sounds are looked up once here so update can pick one at random without going back
			// to the resource manager.
			attacks = new Sound[3];
			for (int i = 0; i < AchillesResources.Audio.Sounds.AchillesAttacks.length; i++)
				attacks[i] = resourceManager.getResourceValue(AchillesResources.Audio.Sounds.AchillesAttacks[i]);

			weaponAnimationComponent = AnimationComponent.get(weaponAnimation);
			weaponRenderableComponent = RenderableComponent.get(weaponAnimation);
		}

		@Override
		public void disabled(World world, Entity e) {
			weaponAnimation.delete();
		}

		@Override
		public void update(World world, Entity e) {
			Controller controller = controllerComponent.controller;

			// The current animation index is the state itself; there is no separate state field.
			int currentAnimationIndex = animationComponent.getCurrentAnimationIndex();

			boolean charging = controller.charging;
			// Starting a charge takes priority, and the index check stops the charge animation
			// from restarting every frame while charging stays true.
			if (charging && currentAnimationIndex != Charging) {
				enterState(Charging);

				weaponRenderableComponent.renderable.setVisible(true);

				weaponAnimationComponent.setCurrentAnimation(Charging);
				weaponAnimationComponent.getCurrentAnimation().start();
			} else {
				boolean firing = controller.fire;
				// Fire is checked before any tired or finish logic, so a shot interrupts charging
				// or tiredness; enterState shows the spears, so they are hidden again right after
				// it.
				if (firing) {
					enterState(Firing);
					weaponRenderableComponent.renderable.setVisible(false);
					audioPlayer.play(RandomUtils.random(attacks));
				} else if (!charging && currentAnimationIndex == Charging) {
					enterIdleState();
				} else {
					boolean tired = controller.tired;
					// Tiredness only begins while not charging; the index guard stops the
					// transition from restarting every frame.
					if (!charging && tired && currentAnimationIndex != TiredTransition && currentAnimationIndex != Tired) {
						enterTiredTransitionState();
					} else {
						Animation currentAnimation = animationComponent.getCurrentAnimation();
						boolean currentAnimationFinished = currentAnimation.isFinished();
						// The transition plays both ways. For example, if tired goes false while
						// in Tired (4), TiredTransition (3) starts, and when it finishes with
						// tired still false the state becomes Idle (0).
						if (tired && (currentAnimationIndex == TiredTransition && currentAnimationFinished))
							enterTiredState();
						else if (!tired && (currentAnimationIndex == TiredTransition && currentAnimationFinished))
							enterIdleState();
						else if (!tired && currentAnimationIndex == Tired)
							enterTiredTransitionState();
						else if (currentAnimationIndex == Firing && currentAnimation.isFinished()) {
							enterIdleState();
						}
					}

				}
			}
		}

		private void enterTiredTransitionState() {
			enterState(TiredTransition);
		}

		private void enterTiredState() {
			enterState(Tired);

			weaponRenderableComponent.renderable.setVisible(true);

			weaponAnimationComponent.setCurrentAnimation(Tired);
			weaponAnimationComponent.getCurrentAnimation().start();
		}

		public void enterIdleState() {
			enterState(Idle);

			weaponRenderableComponent.renderable.setVisible(true);

			weaponAnimationComponent.setCurrentAnimation(Idle);
			weaponAnimationComponent.getCurrentAnimation().start();
		}

		/**
		 * Starts the body animation for the state and makes it current, then shows the spears and
		 * starts the TiredTransition-slot spear animation; callers that need a different spear
		 * animation or hidden spears change it after this call.
		 */
		private void enterState(int state) {
			Animation animation = animationComponent.getAnimation(state);
			animation.start();
			animationComponent.setCurrentAnimation(state);

			weaponRenderableComponent.renderable.setVisible(true);

			weaponAnimationComponent.setCurrentAnimation(TiredTransition);
			weaponAnimationComponent.getCurrentAnimation().start();
		}

	}

}
