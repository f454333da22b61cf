/*
 * Fires the weapon of the entity it runs on: each update it aims the entity at the controller
 * angle, builds up weapon charge over time, and when the weapon is charged and the controller asks
 * to fire it takes projectiles from entity stores and launches them with a physics impulse. The
 * special power picks the volley: with MultishotMagic the number and types of shots come from a
 * per-level table and are fanned out by a fixed angle step; with other powers one table row is
 * used. Poison and magic shots get a companion power entity that follows the projectile. The
 * components cached in enabled must be present on the entity before update runs.
 */
package com.caltalix.games.clashoftheolympians.scripts;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.animation4j.interpolator.FloatInterpolator;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.commons.artemis.components.Components;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Damage;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.CorrectProjectileDirectionComponent;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.MultishotComponent;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.MagicProjectilePowerTemplate;
import com.caltalix.games.clashoftheolympians.templates.specialpowers.PoisonProjectilePowerTemplate;

public class PerseusWeaponScript extends ScriptJavaImpl {

	private ControllerComponent controllerComponent;
	EntityFactory entityFactory;
	EntityStores entityStores;
	Injector injector;
	Points points;
	/**
	 * Counts volleys since the script was enabled, not projectiles; every projectile in one volley
	 * gets the same value.
	 */
	private int shotNumber;
	private SpatialComponent spatialComponent;
	private SpecialPowerComponent specialPowerComponent;
	private WeaponComponent weaponComponent;
	/**
	 * Reused for every projectile, so each shot overwrites it before it is applied.
	 */
	final Vector2 impulse = new Vector2();

	@Override
	public void enabled(World world, Entity e) {
		controllerComponent = ControllerComponent.get(e);
		spatialComponent = SpatialComponent.get(e);
		weaponComponent = WeaponComponent.get(e);
		specialPowerComponent = SpecialPowerComponent.get(e);
		shotNumber = 0;
	}

	@Override
	public void update(World world, Entity e) {

		Controller controller = controllerComponent.controller;
		Spatial spatial = spatialComponent.getSpatial();

		// The aim follows the controller on every update, even when nothing is fired.
		spatial.setAngle(controller.angle);

		Weapon weapon = weaponComponent.weapon;

		// A count of zero blocks firing. A negative count never reaches zero through the decrement
		// below, so it fires without limit.
		if (weapon.charges == 0)
			return;

		// Charge keeps building while the fire input is off, so a shot can go out as soon as fire
		// is pressed.
		weapon.currentCharge += weapon.rechargeRate * GlobalTime.getDelta();

		// The charge gate only applies when the recharge rate is positive. With a rate of zero or
		// less, only the fire flag limits shots.
		if (weapon.currentCharge < 1 && weapon.rechargeRate > 0)
			return;

		if (!controller.fire)
			return;

		weapon.currentCharge = 0;

		if (weapon.charges > 0) {
			weapon.charges -= 1;
		}

		points.projectileFired();

		SpecialPower specialPower = specialPowerComponent.specialPower;

		// The table index is the power level plus one for MultishotMagic. Every other power uses
		// row 0.
		int level = specialPower.level + 1;
		int index = specialPower.power == SpecialPower.Power.MultishotMagic ? level : 0;

		int[] shots = SpecialPowers.MultishotMagic.shotsPerLevel[index];
		float angleDiff = SpecialPowers.MultishotMagic.angleDiff;
		// Float arithmetic, so odd counts are not truncated. For example, 3 shots with angleDiff
		// 10 start at -15 and step to -5 and 5.
		float angle = -angleDiff * shots.length / 2;
		if (specialPower.power != SpecialPower.Power.MultishotMagic) {
			angle = 0f;
		}

		for (int i = 0; i < shots.length; i++) {

			int type = shots[i];

			Entity projectile = entityStores.get(weapon.instantiationValues.templateClass).get();
			Damage damage = DamageComponent.get(projectile).damage;
			// Reset on every projectile, because a stored entity may still have the magic flag
			// from its last use.
			damage.magic = false;

			MultishotComponent multishotComponent = MultishotComponent.get(projectile);

			multishotComponent.multishot.shotNumber = shotNumber;
			multishotComponent.multishot.shots = shots.length;

			Spatial projectileSpatial = Components.getSpatialComponent(projectile).getSpatial();
			projectileSpatial.setPosition(spatial.getX(), spatial.getY());

			CorrectProjectileDirectionComponent correctProjectileDirectionComponent = CorrectProjectileDirectionComponent.get(projectile);

			// Projectiles with this component start turned toward the aim. All others start at
			// angle 0 and only their impulse is rotated.
			if (correctProjectileDirectionComponent != null) {
				projectileSpatial.setAngle(spatial.getAngle());
			} else {
				projectileSpatial.setAngle(0f);
			}

			float minPower = weapon.minPower;
			float maxPower = weapon.maxPower;

			// Linear interpolation between the weapon's power bounds. For example, min 2, max 10
			// and controller power 0.5 give an impulse of 6.
			float power = FloatInterpolator.interpolate(minPower, maxPower, controller.power, InterpolationFunctions.linear());

			impulse.set(power, 0f);
			// The rotation is in degrees: the aim plus this shot's fan offset.
			impulse.rotate(spatial.getAngle() + angle);

			PhysicsComponent physicsComponent = Components.getPhysicsComponent(projectile);
			Body body = physicsComponent.getBody();

			// Clears any velocity the reused body still has, so the new speed comes from this
			// impulse alone.
			body.setLinearVelocity(0, 0);
			body.applyLinearImpulse(impulse, body.getPosition(), true);

			// Advances the fan offset for the next projectile in the volley.
			angle += angleDiff;

			if (type == SpecialPowers.MultishotMagic.Normal) {
				if (specialPower.power == SpecialPower.Power.Poison) {
					RenderableComponent renderableComponent = RenderableComponent.get(projectile);

					Entity poisonProjectile = entityStores.get(PoisonProjectilePowerTemplate.class).get();
					OwnerComponent.get(poisonProjectile).setOwner(projectile);
					SpecialPowerComponent.get(poisonProjectile).specialPower.set(specialPower);
					// The companion is owned by the projectile, copies the special power, and is
					// drawn one layer above the projectile.
					RenderableComponent.get(poisonProjectile).renderable.setLayer(renderableComponent.renderable.getLayer() + 1);
				}
			} else if (type == SpecialPowers.MultishotMagic.Magic) {
				RenderableComponent renderableComponent = RenderableComponent.get(projectile);

				damage.magic = true;

				Entity magicProjectile = entityStores.get(MagicProjectilePowerTemplate.class).get();
				OwnerComponent.get(magicProjectile).setOwner(projectile);
				SpecialPowerComponent.get(magicProjectile).specialPower.set(specialPower);
				RenderableComponent.get(magicProjectile).renderable.setLayer(renderableComponent.renderable.getLayer() + 1);
			}

		}

		// Resetting the power means the next shot needs fresh power from the controller.
		controller.power = 0;
		shotNumber++;
	}

}
