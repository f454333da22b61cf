/*
 * Fires a single projectile from the entity it runs on when the weapon has charge and the
 * controller asks to fire. Components are cached in added and their values in enabled, so enabled
 * relies on added having run first. The projectile is taken from its template's entity store, or
 * made by the entity factory when no store gives one. It is placed at the shooter, aimed, and
 * pushed with an impulse scaled by the controller's power. Entities with creep data set the
 * projectile's damage from that data. Entities without it add to the fired-projectile points.
 */
package com.caltalix.games.clashoftheolympians.scripts;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.animation4j.interpolator.FloatInterpolator;
import com.caltalix.animation4j.interpolator.function.InterpolationFunctions;
import com.caltalix.commons.artemis.components.Components;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.artemis.utils.EntityStore;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.CorrectProjectileDirectionComponent;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;

public class WeaponScript extends ScriptJavaImpl {

	private Controller controller;

	private ControllerComponent controllerComponent;

	private CreepDataComponent creepDataComponent;

	/**
	 * Not assigned in this class; it must be set before a fire that finds no stored projectile.
	 */
	EntityFactory entityFactory;

	EntityStores entityStores;

	Injector injector;

	/**
	 * Used only when the entity has no creep data.
	 */
	Points points;

	private Spatial spatial;

	private SpatialComponent spatialComponent;

	private Weapon weapon;

	private WeaponComponent weaponComponent;

	final Vector2 impulse = new Vector2();

	@Override
	public void added(World world, Entity e) {
		controllerComponent = ControllerComponent.get(e);
		weaponComponent = WeaponComponent.get(e);
		spatialComponent = SpatialComponent.get(e);
		creepDataComponent = CreepDataComponent.get(e);
	}

	@Override
	public void enabled(World world, Entity e) {
		// Reads fields of the components cached in added, so it needs added to have run on the
		// same entity.
		this.controller = controllerComponent.controller;
		this.spatial = spatialComponent.getSpatial();
		this.weapon = weaponComponent.weapon;
	}

	@Override
	public void update(World world, Entity e) {

		// Zero charges blocks firing. Negative counts are never decremented and so never run out.
		if (weapon.charges == 0)
			return;

		weapon.currentCharge += weapon.rechargeRate * GlobalTime.getDelta();

		// The charge gate applies only to a positive recharge rate. Charge keeps growing while
		// fire is off.
		if (weapon.currentCharge < 1 && weapon.rechargeRate > 0)
			return;

		if (!controller.fire)
			return;

		// Unlike the aim in PerseusWeaponScript, the aim only updates on updates that fire.
		spatial.setAngle(controller.angle);

		weapon.currentCharge = 0;

		if (weapon.charges > 0) {
			weapon.charges -= 1;
		}

		// Returns null when no store is registered for the template or the store yields nothing.
		Entity projectile = getFromStore(weapon.instantiationValues.templateClass);

		if (projectile == null)
			projectile = entityFactory.instantiate(injector.getInstance(weapon.instantiationValues.templateClass), weapon.instantiationValues.parameters);

		// Creep shooters write their own damage into the projectile and are not counted as fired
		// projectiles for points.
		if (creepDataComponent != null) {
			DamageComponent damageComponent = DamageComponent.get(projectile);
			if (damageComponent != null)
				damageComponent.damage.damage = creepDataComponent.creepValues.damage;
		} else {
			points.projectileFired();
		}

		Spatial projectileSpatial = Components.getSpatialComponent(projectile).getSpatial();
		projectileSpatial.setPosition(spatial.getX(), spatial.getY());

		CorrectProjectileDirectionComponent correctProjectileDirectionComponent = CorrectProjectileDirectionComponent.get(projectile);

		if (correctProjectileDirectionComponent != null) {
			projectileSpatial.setAngle(spatial.getAngle());
		} else {
			projectileSpatial.setAngle(0f);
		}

		float minPower = weapon.minPower;
		float maxPower = weapon.maxPower;

		// Linear interpolation. For example, min 4, max 12 and controller power 0.25 give 6.
		float power = FloatInterpolator.interpolate(minPower, maxPower, controller.power, InterpolationFunctions.linear());

		impulse.set(power, 0f);
		impulse.rotate(spatial.getAngle());

		PhysicsComponent physicsComponent = Components.getPhysicsComponent(projectile);
		Body body = physicsComponent.getBody();

		// Both linear and angular motion left over from an earlier use are cleared before the
		// impulse, so the launch does not depend on past state.
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
		body.applyLinearImpulse(impulse, body.getPosition(), true);

		// Power is used up by the shot, so the next shot needs new input.
		controller.power = 0;

	}

	private Entity getFromStore(Class<? extends EntityTemplate> templateClass) {
		EntityStore store = entityStores.get(templateClass);
		return store != null ? store.get() : null;
	}

}
