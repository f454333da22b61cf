/*
 * Builds the player's archer character and drives its animations. apply puts the spatial, weapon
 * and controller from the parameters on the entity, adds a script and a "MainCharacter" tag, then
 * hands five body animation ids to AnimationTemplate. When the script is enabled it creates two
 * child entities that follow the character's spatial: a bow animation one layer above it and an
 * arrow sprite two layers above it, hidden at first. Each update reads the controller and moves
 * body and bow together between idle, charging, firing, tired-transition and tired. disabled
 * deletes both children.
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
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.componentsengine.utils.AngleUtils;
import com.caltalix.componentsengine.utils.ParametersWrapper;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.games.clashoftheolympians.resources.PerseusResources;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.games.clashoftheolympians.templates.StaticSpriteTemplate;
import com.caltalix.resources.ResourceManager;

public class PerseusTemplate extends EntityTemplateImpl {

	/**
	 * The position of each id is the index that the state constants below pass to
	 * setCurrentAnimation, so reordering the ids changes which animation each state plays.
	 */
	final static String[] animationIds = new String[] { //
	"PerseusIdleAnimation", //
			"PerseusChargingAnimation", //
			"PerseusFiringAnimation", //
			"PerseusTiredTransitionAnimation", //
			"PerseusTiredAnimation" //
	};

	/**
	 * Indices into animationIds and also into the bow animation list built in enabled, which
	 * follows the same order, so one index selects matching body and bow animations.
	 */
	final static int Idle = 0;
	final static int Charging = 1;
	final static int Firing = 2;
	final static int TiredTransition = 3;
	final static int Tired = 4;

	@Override
	public void apply(Entity entity) {
		// These three entries have no defaults, and each is cast to its expected type.
		Spatial spatial = (Spatial) parameters.get("spatial");
		Controller controller = (Controller) parameters.get("controller");
		Weapon weapon = (Weapon) parameters.get("weapon");

		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new WeaponComponent(weapon));
		entity.addComponent(new ControllerComponent(controller));
		// The script goes through injectMembers because enabled relies on its injected
		// entityBuilder, injector and resourceManager fields.
		entity.addComponent(new ScriptComponent(injector.injectMembers(new PerseusScript())));
		entity.addComponent(new TagComponent("MainCharacter"));

		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);
		// AnimationTemplate reads the same parameters map, so these entries must be put before it
		// is applied.
		parameters.put("animations", animationIds);
		parameters.put("center", new Vector2(0.5f, 0.5f));
		animationTemplate.apply(entity, parameters);
	}

	public static class PerseusScript extends ScriptJavaImpl {

		private AnimationComponent animationComponent;
		private ControllerComponent controllerComponent;
		private WeaponComponent weaponComponent;
		Entity weaponAnimation;
		private AnimationComponent weaponAnimationComponent;
		private Entity arrow;
		private SpatialComponent arrowSpatialComponent;
		private SpatialComponent spatialComponent;
		private RenderableComponent renderableComponent;

		@Override
		public void enabled(World world, Entity e) {
			// Components are cached once here; the renderable and animation components must
			// already exist, which means AnimationTemplate has to have run in apply.
			spatialComponent = SpatialComponent.get(e);
			weaponComponent = WeaponComponent.get(e);
			renderableComponent = RenderableComponent.get(e);
			animationComponent = AnimationComponent.get(e);
			controllerComponent = ControllerComponent.get(e);

			Spatial spatial = spatialComponent.getSpatial();
			// weapon.type indexes every per-weapon array in PerseusResources, choosing the bow
			// animations and the arrow sprite for the equipped weapon.
			Weapon weapon = weaponComponent.weapon;

			// initialize weapon animation
			weaponAnimation = entityBuilder //
					.component(new SpatialComponent(new SpatialHierarchicalImpl(spatial))) //
					.component(new ScriptComponent()) //
					.template(injector.getInstance(AnimationTemplate.class), new ParametersWrapper() //
							.put("scale", 1f / 32f) //
							.put("center", new Vector2(0.465f, 0.5f)) //
							.put("animations", new String[] { //
									PerseusResources.Animations.PerseusBowIdle[weapon.type], //
											PerseusResources.Animations.PerseusBowCharging[weapon.type], //
											PerseusResources.Animations.PerseusBowFiring[weapon.type], //
											PerseusResources.Animations.PerseusBowTiredTransition[weapon.type], //
											PerseusResources.Animations.PerseusBowTired[weapon.type] //
									}) //
							.put("owner", e) //
							.put("layer", renderableComponent.renderable.getLayer() + 1) //
					) //
					.build();

			// The arrow is anchored at its left-middle point, and its hierarchical spatial takes
			// the character's spatial as its parent.
			arrow = entityBuilder //
					.template(injector.getInstance(StaticSpriteTemplate.class), new ParametersWrapper() //
							.put("scale", 1f / 32f) //
							.put("spatial", new SpatialHierarchicalImpl(spatial)) //
							.put("useSpriteSize", true) //
							.put("center", new Vector2(0f, 0.5f)) //
							.put("spriteId", PerseusResources.Sprites.Arrow[weapon.type]) //
							.put("layer", renderableComponent.renderable.getLayer() + 2) //
					).build();

			// The arrow stays hidden until the character is charging.
			RenderableComponent arrowRenderableComponent = RenderableComponent.get(arrow);
			arrowRenderableComponent.renderable.setVisible(false);

			// The loop reads the first attacks.length entries of PerseusAttacks, so that array
			// needs at least three entries.
			attacks = new Sound[3];

			for (int i = 0; i < attacks.length; i++)
				attacks[i] = resourceManager.getResourceValue(PerseusResources.Audio.Sounds.PerseusAttacks[i]);

			weaponAnimationComponent = AnimationComponent.get(weaponAnimation);
			arrowSpatialComponent = SpatialComponent.get(arrow);

		}

		@Override
		public void disabled(World world, Entity e) {
			// The two child entities are separate from the character and would stay in the world
			// if they were not deleted here.
			weaponAnimation.delete();
			arrow.delete();
		}

		@Override
		public void update(World world, Entity e) {
			Controller controller = controllerComponent.controller;

			// This index is read once, at the start of the frame. Later checks compare against it
			// even after a branch has switched the animation.
			int currentAnimationIndex = animationComponent.getCurrentAnimationIndex();

			// priority to fire action

			boolean firing = controller.fire;
			boolean charging = controller.charging;

			// Fire takes priority: body and bow restart their firing animations, the arrow is
			// hidden, and a random attack sound plays.
			if (firing) {
				enterState(Firing);

				weaponAnimationComponent.setCurrentAnimation(Firing);
				Animation fireAnimation = weaponAnimationComponent.getCurrentAnimation();
				fireAnimation.start();

				RenderableComponent arrowRenderableComponent = RenderableComponent.get(arrow);
				arrowRenderableComponent.renderable.setVisible(false);

				audioPlayer.play(RandomUtils.random(attacks));
			} else if (!charging && currentAnimationIndex == Charging) {
				// Releasing the charge without firing returns to idle.
				enterIdleState();
			} else if (!charging && controller.tired && (currentAnimationIndex != TiredTransition && currentAnimationIndex != Tired)) {
				// Becoming tired while not charging starts the transition, unless the character is
				// already in a tired state.
				enterTiredTransition();
			} else {

				Animation currentAnimation = animationComponent.getCurrentAnimation();
				boolean currentAnimationFinished = currentAnimation.isFinished();

				// When the transition finishes and the controller is still tired, body and bow
				// switch to the looping tired animation.
				if (controller.tired && currentAnimationIndex == TiredTransition && currentAnimationFinished) {
					enterState(Tired);

					weaponAnimationComponent.setCurrentAnimation(Tired);
					Animation tiredAnimation = weaponAnimationComponent.getCurrentAnimation();
					tiredAnimation.start();
				} else if (!controller.tired && currentAnimationIndex == TiredTransition && currentAnimationFinished) {
					// If tiredness ends during the transition, the character goes to idle once the
					// transition finishes.
					enterIdleState();
				} else if (!controller.tired && currentAnimationIndex == Tired) {
					// Recovering from Tired plays the transition again. When it finishes, the
					// branch above sends the character to idle.
					enterTiredTransition();
				} else {

					Animation animation;

					// On the first charging frame the body animation is switched and stopped so
					// its frame can be set by hand. The bow is only aligned on the next frame,
					// because the snapshot index is not yet Charging.
					if (charging && currentAnimationIndex != Charging) {
						animationComponent.setCurrentAnimation(Charging);
						animation = animationComponent.getAnimation(Charging);
						animation.stop();
					}

					// While charging, the body and bow animations stay stopped, and both are set
					// to the same frame based on the aim angle. The arrow is shown and placed to
					// match.
					if (charging && currentAnimationIndex == Charging) {
						animation = animationComponent.getAnimation(Charging);

						weaponAnimationComponent.setCurrentAnimation(Charging);
						Animation chargingAnimation = weaponAnimationComponent.getCurrentAnimation();

						chargingAnimation.stop();

						RenderableComponent arrowRenderableComponent = RenderableComponent.get(arrow);
						arrowRenderableComponent.renderable.setVisible(true);

						SpatialHierarchicalImpl arrowSpatial = (SpatialHierarchicalImpl) arrowSpatialComponent.getSpatial();

						// The ranges are tested in order, so an angle in the overlap between 340
						// and 340.5 gets frame 3. An angle that matches none of the ranges gets
						// frame 0, with the arrow at 50 degrees and local position (-0.5, -0.15).
						if (AngleUtils.between(controller.angle, 270f, 340.5f)) {
							animation.setFrame(3);
							chargingAnimation.setFrame(3);
							arrowSpatial.setAngle(-25f);
							arrowSpatial.setLocalPosition(-0.15f, 0.1f);
						} else if (AngleUtils.between(controller.angle, 340f, 25f)) {
							animation.setFrame(2);
							chargingAnimation.setFrame(2);
							arrowSpatial.setAngle(8f);
							arrowSpatial.setLocalPosition(-0.4f, 0f);
						} else if (AngleUtils.between(controller.angle, 25f, 45f)) {
							animation.setFrame(1);
							chargingAnimation.setFrame(1);
							arrowSpatial.setAngle(30f);
							arrowSpatial.setLocalPosition(-0.45f, -0.1f);
						} else {
							animation.setFrame(0);
							chargingAnimation.setFrame(0);
							arrowSpatial.setAngle(50f);
							arrowSpatial.setLocalPosition(-0.5f, -0.15f);
						}
					}

					// This is reached only on frames without fire, and it returns to idle once the
					// firing animation has played out.
					if (currentAnimationIndex == Firing && currentAnimation.isFinished()) {
						enterIdleState();
					}

				}
			}

		}

		private void enterTiredTransition() {
			enterState(TiredTransition);

			weaponAnimationComponent.setCurrentAnimation(TiredTransition);
			Animation tiredTransitionAnimation = weaponAnimationComponent.getCurrentAnimation();
			tiredTransitionAnimation.start();
		}

		/**
		 * Idle also hides the arrow, because the arrow is only meant to be visible while charging.
		 */
		public void enterIdleState() {
			enterState(Idle);

			weaponAnimationComponent.setCurrentAnimation(Idle);
			Animation idleAnimation = weaponAnimationComponent.getCurrentAnimation();
			idleAnimation.start();

			RenderableComponent arrowRenderableComponent = RenderableComponent.get(arrow);
			arrowRenderableComponent.renderable.setVisible(false);
		}

		/**
		 * Switches and starts only the body animation. Callers set the matching bow animation
		 * themselves.
		 */
		private void enterState(int index) {
			Animation animation = animationComponent.getAnimation(index);
			animationComponent.setCurrentAnimation(index);
			animation.start();
		}

		ResourceManager<String> resourceManager;

		AudioPlayer audioPlayer;

		EntityBuilderNew entityBuilder;

		Injector injector;

		private Sound[] attacks;
	}

	BodyBuilder bodyBuilder;

	ResourceManager<String> resourceManager;

	Injector injector;

}
