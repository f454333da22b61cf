/*
 * Builds the entity that shows Heracles' charging projectile and decides which projectile a shot
 * will use. apply takes the spatial, controller, weapon and an array of projectile instantiation
 * values from the parameters, and gives AnimationTemplate three charging animations chosen by
 * weapon type. While the controller is charging, the script picks one of the three at random,
 * shows it and writes the matching projectile values into the weapon. When charging ends, it hides
 * and stops the animation.
 */
package com.caltalix.games.clashoftheolympians.templates.characters;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.MathUtils;
import com.caltalix.animation4j.gdx.Animation;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.InstantiationValues;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.games.clashoftheolympians.resources.HeraclesResources;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;
import com.caltalix.resources.ResourceManager;

public class HeraclesWeaponTemplate extends EntityTemplateImpl {

	Injector injector;

	ResourceManager<String> resourceManager;

	BodyBuilder bodyBuilder;

	@Override
	public void apply(Entity entity) {
		Spatial spatial = (Spatial) parameters.get("spatial");
		Controller controller = (Controller) parameters.get("controller");
		Weapon weapon = (Weapon) parameters.get("weapon");
		// Entries are matched by index to the three charging animations, so the array needs at
		// least three values in the same order.
		InstantiationValues[] projectiles = (InstantiationValues[]) parameters.get("projectiles");

		entity.addComponent(new WeaponComponent(weapon));
		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new ControllerComponent(controller));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new HeraclesWeaponScript(projectiles))));

		EntityTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		// Only indices 0 to 2 of the weapon type's row are used, matching the range of the random
		// pick in update.
		parameters.put("animations", new String[] { //
				HeraclesResources.Animations.HeraclesProjectileCharing[weapon.type][0], //
				HeraclesResources.Animations.HeraclesProjectileCharing[weapon.type][1], //
				HeraclesResources.Animations.HeraclesProjectileCharing[weapon.type][2] //
		});

		animationTemplate.apply(entity, parameters);
	}

	public static class HeraclesWeaponScript extends ScriptJavaImpl {

		private AnimationComponent animationComponent;
		private ControllerComponent controllerComponent;
		private RenderableComponent renderableComponent;
		private WeaponComponent weaponComponent;

		private InstantiationValues[] projectiles;

		public HeraclesWeaponScript(InstantiationValues[] projectiles) {
			this.projectiles = projectiles;
		}

		@Override
		public void enabled(World world, Entity e) {
			super.enabled(world, e);
			animationComponent = AnimationComponent.get(e);
			controllerComponent = ControllerComponent.get(e);
			renderableComponent = RenderableComponent.get(e);
			weaponComponent = WeaponComponent.get(e);
		}

		@Override
		public void update(World world, Entity e) {
			Controller controller = controllerComponent.controller;
			Animation currentAnimation = animationComponent.getCurrentAnimation();

			// A new pick happens only while the current animation is not started, so a held charge
			// keeps one choice instead of picking again every frame.
			if (controller.charging && !currentAnimation.isStarted()) {
				// MathUtils.random(0, 2) includes both ends and gives 0, 1 or 2; for example, 1
				// shows the second charging animation and sets projectiles[1] on the weapon.
				int random = MathUtils.random(0, 2);
				animationComponent.setCurrentAnimation(random);
				renderableComponent.renderable.setVisible(true);
				animationComponent.getCurrentAnimation().start();

				// Storing the pick on the weapon ties the projectile that will be fired to the
				// animation being shown.
				weaponComponent.weapon.instantiationValues = projectiles[random];
			} else if (!controller.charging) {
				// Runs on every update while not charging, keeping the animation hidden and
				// stopping it before the next charge.
				renderableComponent.renderable.setVisible(false);
				currentAnimation.stop();
			}
		}
	}

}
