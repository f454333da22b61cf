/*
 * Drives a Heracles projectile that can strike several targets before it is removed. enabled reads
 * the shot's special power to set the hit budget, the damage falloff and the slow values, then
 * copies the base damage and resets the counters in HeraclesShotComponent. Each update walks every
 * current contact, filters repeat hits through hitEntities, applies damage through
 * performDamageToTarget and reports points. When the budget drops below zero the entity goes back
 * to its store or is deleted. disabled returns the per-target timestamps to the pool.
 */
package com.caltalix.games.clashoftheolympians.scripts.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntMap.Values;
import com.badlogic.gdx.utils.Pool;
import com.caltalix.commons.artemis.components.Components;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.box2d.Contacts.Contact;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.RandomUtils;
import com.caltalix.commons.values.FloatValue;
import com.caltalix.games.clashoftheolympians.AudioPlayer;
import com.caltalix.games.clashoftheolympians.Damage;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPower.Power;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HeraclesShotComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.components.HitParticleComponent;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.resources.HeraclesResources;
import com.caltalix.resources.ResourceManager;

public class HeraclesProjectileBasicBehaviorScript extends ScriptJavaImpl {
	
	/**
	 * Minimum gap, in seconds of accumulated GlobalTime delta, between two hits on the same
	 * entity.
	 */
	private static final float DELTA_HIT = 0.1f;

	AudioPlayer audioPlayer;

	float damageMultiplierFactor;
	float currentDamageMultiplier;
	
	/**
	 * Maps a target entity id to the time this projectile last hit it. Entries come from
	 * floatValuePool and stay until disabled frees them.
	 */
	IntMap<FloatValue> hitEntities = new IntMap<FloatValue>();
	
	private float currentTime;
	
	private SpecialPower specialPower;
	
	/**
	 * The -1000 start value puts a fresh entry far in the past, so its first hit always passes the
	 * DELTA_HIT check.
	 */
	Pool<FloatValue> floatValuePool = new Pool<FloatValue>() {
		@Override
		protected FloatValue newObject() {
			return new FloatValue(-1000f);
		}
	};
	
	private PhysicsComponent physicsComponent;
	
	ResourceManager<String> resourceManager;
	
	private Sound hitGroundSound;
	private Sound[] hitFleshSounds;
	
	EntityFactory entityFactory;
	Injector injector;
	/**
	 * Holds a copy of the DamageComponent's damage, taken in enabled, so later changes to the
	 * component don't affect this shot.
	 */
	final Damage damage = new Damage(0,0,0,0,0);
	
	private float slowFactor;

	private float slowMinSpeed;

	private float slowDuration;

	Points points;

	private HeraclesShotComponent heraclesShotComponent;

	@Override
	public void enabled(World world, Entity e) {
		specialPower = SpecialPowerComponent.get(e).specialPower;
		int hitsLeft;
		
		// Only Bounce and Bashing grant extra hits. Any other power gets a budget of 0, so the
		// first accepted hit brings it to -1 and removes the projectile.
		if (specialPower.power == Power.Bounce) {
			hitsLeft = SpecialPowers.Bounce.bounces[specialPower.level];
			damageMultiplierFactor = SpecialPowers.Bounce.damageMultiplierFactor[specialPower.level];
		} else if (specialPower.power == Power.Bashing) {
			hitsLeft = SpecialPowers.Bashing.hits[specialPower.level];
			damageMultiplierFactor = SpecialPowers.Bashing.damageMultiplierFactor[specialPower.level];
			bashSlowFactor = SpecialPowers.Bashing.bashSlowFactor[specialPower.level];
		} else {
			hitsLeft = 0;
			damageMultiplierFactor = 1f;
		}
		
		// Reset for each shot. performDamageToTarget multiplies it by damageMultiplierFactor after
		// every damage it computes, so factor 0.8 gives the hits 1, 0.8 and 0.64 of the damage.
		currentDamageMultiplier = 1f;
		
		// The slow values are always read from the Bounce tables at the power's level. They are
		// only applied to targets when the power is Bounce.
		slowFactor = SpecialPowers.Bounce.bounceSlowFactor[specialPower.level];
		slowMinSpeed = SpecialPowers.Bounce.bounceSlowMinSpeed[specialPower.level];
		slowDuration = SpecialPowers.Bounce.slowDuration[specialPower.level];
		hitEntities.clear();
		currentTime = 0;
		physicsComponent = Components.getPhysicsComponent(e);
		
		hitGroundSound = (Sound) resourceManager.getResourceValue("BashingHitGroundSound");
		hitFleshSounds = new Sound[2];
		hitFleshSounds[0] = (Sound) resourceManager.getResourceValue(HeraclesResources.Audio.Sounds.BashingHitFlesh[0]);
		hitFleshSounds[1] = (Sound) resourceManager.getResourceValue(HeraclesResources.Audio.Sounds.BashingHitFlesh[1]);
		DamageComponent damageComponent = DamageComponent.get(e);
		damage.set(damageComponent.damage);
		
		heraclesShotComponent = HeraclesShotComponent.get(e);
		heraclesShotComponent.enemiesHit = 0;
		heraclesShotComponent.hitsLeft = hitsLeft;
	}

	@Override
	public void update(World world, Entity e) {
		currentTime += GlobalTime.getDelta();
		
		Contacts contacts = physicsComponent.getContact();
		
		if (contacts.isInContact()) {
			for (int i = 0; i < contacts.getContactCount(); i++) {
				Contact contact = contacts.getContact(i);
				Fixture otherFixture = contact.getOtherFixture();

				Entity target = (Entity) otherFixture.getBody().getUserData();

				// Ids are looked up per contact. A target touching several fixtures in one frame
				// is therefore counted once, because the later contacts fall inside DELTA_HIT.
				FloatValue lastTimeHit = hitEntities.get(target.getId());
				
				if (lastTimeHit == null) {
					// didn't hit the entity
					lastTimeHit = floatValuePool.obtain();
					lastTimeHit.value = -1000f;
					hitEntities.put(target.getId(), lastTimeHit);
				} else	if (specialPower.power == Power.Bashing) {
					// hit the same entity, so just dismiss the entity because it already hit it
					continue;
				}
				
				if (currentTime - lastTimeHit.value < DELTA_HIT) {
					// hit the same entity less than DELTA_HIT seconds ago, dismiss the hit
					continue;
				}
				
				lastTimeHit.value = currentTime;
				boolean shield = HitAreaData.isShield(otherFixture);
				
				// The budget is spent on every accepted hit, whether it lands on an enemy, a
				// shield or the ground. A Bounce budget of 3 lets the shot survive three hits and
				// removes it on the fourth, when the value reaches -1.
				heraclesShotComponent.hitsLeft--; 
				
				if (!performDamageToTarget(target, shield)) {
					audioPlayer.play(hitGroundSound);
					
					// Except for Bounce, a hit that deals no damage (ground, shield, immune or
					// dead target) forces removal.
					if (specialPower.power != Power.Bounce) {
						heraclesShotComponent.hitsLeft = -1;
					}
					
					if (shield)
						points.projectileHitsShield(e);
					else
						points.projectileHitsGround(e);
				} else {
					heraclesShotComponent.enemiesHit++;
					
					HealthComponent healthComponent = HealthComponent.get(target);
					Vector2 position = physicsComponent.getBody().getPosition();
					
					points.projecitleHitsEnemy(target, e, healthComponent.health.isEmpty(), false, position.x, position.y);
				}
				
				// Returns at once so the remaining contacts aren't processed for an entity that
				// has just been freed.
				if (heraclesShotComponent.hitsLeft < 0) {
					HitParticleComponent.get(e).count = 1;
					dispose(e);
					return;
				}
			}
		}
	}

	float bashSlowFactor;

	public boolean performDamageToTarget(Entity target, boolean shield) {
		boolean performed = false;
		HealthComponent healthComponent = HealthComponent.get(target);
		// Targets without health, immune targets and targets whose health is already empty take no
		// damage, and the method returns false.
		if (healthComponent != null && !healthComponent.immune && !healthComponent.health.isEmpty()) {
			float damage = this.damage.damage;
			Body body = physicsComponent.getBody();
			Vector2 linearVelocity = body.getLinearVelocity();
			// Speed adds to the base damage: 10 base, speed 5 and multiplier 2 give 20, and a 1.5
			// critical multiplier then makes it 30.
			damage += linearVelocity.len() * this.damage.speedDamageMultiplier;

			boolean wasCritical = false;
			// MathUtils.random() is in [0,1), so a criticalChance of 0.2 fires when the roll is
			// 0.8 or more, about one time in five.
			if (MathUtils.random() >= 1 - this.damage.criticalChance) {
				// critical!
				wasCritical = true;
			}

			if (wasCritical) {
				damage = damage * this.damage.criticalMultiplier;
			}
			
			damage *= currentDamageMultiplier;
			
			// The falloff advances even for shield hits, because it runs before the shield check.
			currentDamageMultiplier *= damageMultiplierFactor; 
			
			// A shield absorbs the hit: there is no damage, no sound and no slow, and the method
			// returns false.
			if (!shield) {
				healthComponent.addDamage(damage, wasCritical ? DamageType.Critical : DamageType.Normal);
				audioPlayer.play(RandomUtils.random(hitFleshSounds));
				
				if (specialPower.power == Power.Bounce) {
					// The target is assumed to carry an EnemySpecialDamageComponent, which is the
					// component SpawnEnemyEffectsScript looks for. Its slow settings are
					// overwritten with this shot's values and it deals no damage itself.
					EnemySpecialDamageComponent enemySpecialDamageComponent = EnemySpecialDamageComponent.get(target);
					enemySpecialDamageComponent.specialPower = specialPower;
					enemySpecialDamageComponent.executeSpeedFactor = true;
					// Seria el slowdownDuration
					enemySpecialDamageComponent.time = slowDuration;
					enemySpecialDamageComponent.damage = 0;
					enemySpecialDamageComponent.slowFactor = slowFactor;
					enemySpecialDamageComponent.minSlowSpeed = slowMinSpeed;
				}
				
				if (specialPower.power == Power.Bashing) {
					// slow down the projectile after bashing an enemy
					linearVelocity.scl(bashSlowFactor);
					body.setLinearVelocity(linearVelocity);
				}
				performed = true;
			}
		}
		return performed;
	}
	
	private void dispose(Entity e) {
		// Pooled entities go back to the store they came from; any others are deleted from the
		// world.
		StoreComponent storeComponent = StoreComponent.get(e);
		if (storeComponent != null) {
			storeComponent.store.free(e);
		} else { 
			e.delete();
		}
	}
	
	@Override
	public void disabled(World world, Entity e) {
		Values<FloatValue> values = hitEntities.values();
		// Removing through the iterator empties the map while the values go back to the pool, so
		// the next enabled starts with no history.
		while (values.hasNext()) {
			FloatValue floatValue = values.next();
			floatValuePool.free(floatValue);
			values.remove();
		}
	}

}
