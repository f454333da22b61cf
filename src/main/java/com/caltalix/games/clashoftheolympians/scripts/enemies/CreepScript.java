/*
 * Configures a freshly enabled creep from its CreepDataComponent values and attaches a melee
 * weapon entity to it. The creep's speed, health, attack distance and wave parameters come from
 * CreepValues. Its Controller aims at the angle given to the constructor, and its Weapon starts
 * empty with no recharge. The weapon entity taken from the store receives the very same Controller
 * and Weapon objects, so charges and fire set on the creep by the attack logic act on the weapon
 * entity.
 */
package com.caltalix.games.clashoftheolympians.scripts.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.MathUtils;
import com.caltalix.commons.artemis.EntityBuilderNew;
import com.caltalix.commons.artemis.components.MovementComponent;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.Constants;
import com.caltalix.games.clashoftheolympians.Controller;
import com.caltalix.games.clashoftheolympians.Creeps;
import com.caltalix.games.clashoftheolympians.Weapon;
import com.caltalix.games.clashoftheolympians.components.AttackComponent;
import com.caltalix.games.clashoftheolympians.components.ControllerComponent;
import com.caltalix.games.clashoftheolympians.components.CreepDataComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.WaveMovementComponent;
import com.caltalix.games.clashoftheolympians.components.WeaponComponent;

public class CreepScript extends ScriptJavaImpl {

	EntityStores entityStores;

	EntityBuilderNew entityBuilder;

	Injector injector;
	float angle;
	Class<? extends EntityTemplate> weaponTemplateClass;

	public CreepScript(float angle, Class<? extends EntityTemplate> weaponTemplateClass) {
		this.angle = angle;
		this.weaponTemplateClass = weaponTemplateClass;
	}

	@Override
	public void enabled(World world, Entity e) {

		CreepDataComponent creepDataComponent = CreepDataComponent.get(e);
		Creeps.CreepValues creepValues = creepDataComponent.creepValues;

		// Speed is 30 times the creep's velocity value times GAME_SCALE; a velocity value of 2
		// gives 60 times GAME_SCALE.
		float velocity = 30f * creepValues.velocity * Constants.GAME_SCALE;

		float health = creepValues.health;
		// Each spawn picks its own stopping distance uniformly between minDistance and
		// maxDistance, scaled like the speed, so creeps of one type halt at different points.
		float attackDistance = MathUtils.random(creepValues.minDistance, creepValues.maxDistance) * Constants.GAME_SCALE;

		ControllerComponent controllerComponent = ControllerComponent.get(e);

		Controller controller = controllerComponent.controller;

		controller.angle = angle;
		controller.power = 1f;

		// no recharge, charges are granted only when the attack triggers
		WeaponComponent weaponComponent = WeaponComponent.get(e);
		Weapon weapon = weaponComponent.weapon;
		weapon.rechargeRate = 0f;
		weapon.charges = 0;

		MovementComponent movementComponent = MovementComponent.get(e);
		// A negative x velocity makes the creep advance toward lower x, which is the direction the
		// attack-distance check in the enemy update compares against.
		movementComponent.getVelocity().set(-velocity, 0f);

		HealthComponent healthComponent = HealthComponent.get(e);
		healthComponent.health.set(health, health);

		AttackComponent attackComponent = AttackComponent.get(e);
		attackComponent.distance = attackDistance;

		Entity meleeWeapon = entityStores.get(weaponTemplateClass).get();

		// These assignments share the creep's controller and weapon objects with the melee entity
		// rather than copying them, so the creep and its weapon act on one state.
		ControllerComponent.get(meleeWeapon).controller = controller;
		OwnerComponent.get(meleeWeapon).setOwner(e);
		WeaponComponent.get(meleeWeapon).weapon = weapon;

		WaveMovementComponent waveMovementComponent = WaveMovementComponent.get(e);
		waveMovementComponent.amplitude = creepValues.waveAmplitude;
		waveMovementComponent.frequencyFactor = creepValues.waveFrequencyMultiplier;

		// The melee weapon gets the same CreepValues instance, so it reads the same per-type
		// numbers as its owner.
		CreepDataComponent.get(meleeWeapon).creepValues = creepValues;

	}

}
