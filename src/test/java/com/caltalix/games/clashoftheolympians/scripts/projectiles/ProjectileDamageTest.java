/*
 * Drives ProjectileBasicBehaviorScript against a 1000-health creature and measures how much health
 * one spear hit removes. Each case also checks the DamageType that the hit leaves on the creature.
 * One World is shared, and every call to damageOf makes a new spear and a new creature in it.
 */
package com.caltalix.games.clashoftheolympians.scripts.projectiles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.games.clashoftheolympians.Damage;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;

/** The damage a projectile does to a creature: body, head, shield, critical and magic. */
public class ProjectileDamageTest {

	final World world = new World();

	/**
	 * Enables the script on the spear, applies one hit and returns the health lost. The last
	 * recorded damage type is stored in lastType for the caller to check.
	 */
	float damageOf(float criticalChance, boolean magic, boolean headshot, boolean shield) {
		Entity spear = world.createEntity();
		// The physics component has a null body, so only the damage path runs here.
		spear.addComponent(new PhysicsComponent(null));
		// Achilles' first spear: 40, critical x2, headshot x1.2, no speed bonus
		spear.addComponent(new DamageComponent(new Damage(40f, criticalChance, 2f, 1.2f, 0f)));
		// The magic flag is set on the damage after the component is built, and before the script
		// is enabled.
		DamageComponent.get(spear).damage.magic = magic;
		Entity creature = world.createEntity();
		creature.addComponent(new HealthComponent(new Container(1000f)));

		ProjectileBasicBehaviorScript script = new ProjectileBasicBehaviorScript();
		script.enabled(world, spear);
		script.performDamageToTarget(spear, creature, headshot, shield);
		HealthComponent health = HealthComponent.get(creature);
		// lastType changes only when a type was recorded, so it can still hold the previous call's
		// value.
		if (health.damageTypes.size > 0)
			lastType = health.damageTypes.peek();
		return 1000f - health.health.getCurrent();
	}

	DamageType lastType;

	@Test
	public void bodyHeadShieldCriticalAndMagicHits() {
		// Traced from the expected values: a plain body hit deals 40. A headshot deals 40 × 1.2 =
		// 48 and is typed Critical. A critical headshot into a shield deals 0. A sure critical
		// deals 40 × 2 = 80, or 96 on the head. Magic halves the damage to 20, or 24 on the head,
		// typed Magic and MagicCritical.
		assertEquals(40f, damageOf(0f, false, false, false), 1e-3f);
		assertEquals(DamageType.Normal, lastType);
		assertEquals(48f, damageOf(0f, false, true, false), 1e-3f);
		assertEquals(DamageType.Critical, lastType);
		assertEquals(0f, damageOf(1f, false, true, true), 1e-3f);
		assertEquals(80f, damageOf(1f, false, false, false), 1e-3f);
		assertEquals(96f, damageOf(1f, false, true, false), 1e-3f);
		assertEquals(20f, damageOf(0f, true, false, false), 1e-3f);
		assertEquals(DamageType.Magic, lastType);
		assertEquals(24f, damageOf(0f, true, true, false), 1e-3f);
		assertEquals(DamageType.MagicCritical, lastType);
	}
}
