/*
 * Removes a projectile on its first contact, applying damage to the touched entity first. enabled
 * caches the physics and damage components and releases the contact set. On each update, if there
 * is any contact, only the first one is read. Head-shot and shield flags are taken from the
 * touched fixture, damage is applied, and the entity then goes back to its store or is deleted,
 * whatever the damage outcome.
 */
package com.caltalix.games.clashoftheolympians.scripts.projectiles;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.caltalix.commons.artemis.components.Components;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.utils.PhysicsUtils;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.box2d.Contacts.Contact;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.DamageComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;

public class ProjectileBasicBehaviorScript extends ScriptJavaImpl {

	EntityFactory entityFactory;
	Injector injector;

	private PhysicsComponent physicsComponent;

	private DamageComponent damageComponent;

	@Override
	public void enabled(World world, Entity e) {
		physicsComponent = Components.getPhysicsComponent(e);
		damageComponent = DamageComponent.get(e);
		// Releases the contact set held by the physics component before the first update reads it.
		PhysicsUtils.releaseContacts(physicsComponent.getContact());
	}

	@Override
	public void update(World world, Entity e) {
		Contacts contacts = physicsComponent.getContact();
		if (contacts.isInContact()) {
			// Any further contacts in the same frame are ignored, because the projectile is
			// removed right after this one.
			Contact contact = contacts.getContact(0);
			Fixture otherFixture = contact.getOtherFixture();

			Entity target = (Entity) otherFixture.getBody().getUserData();

			boolean headShot = HitAreaData.isHeadShot(otherFixture);
			boolean shield = HitAreaData.isShield(otherFixture);
			
			performDamageToTarget(e, target, headShot, shield);
			
			StoreComponent storeComponent = StoreComponent.get(e);
			if (storeComponent != null) {
				storeComponent.store.free(e);
			} else { 
				e.delete();
			}
		}
	}

	public void performDamageToTarget(Entity e, Entity target, boolean headshot, boolean shield) {
		HealthComponent healthComponent = HealthComponent.get(target);
		if (healthComponent != null && !healthComponent.immune && !healthComponent.health.isEmpty()) {
			// A shield hit deals nothing, but the caller still removes the projectile.
			if (shield)
				return;

			boolean magic = damageComponent.damage.magic;

			float damage = this.damageComponent.damage.damage;
			// Speed damage is computed only when its multiplier is positive. The velocity is read
			// from the projectile's own body.
			if (this.damageComponent.damage.speedDamageMultiplier > 0) {
				Body body = PhysicsComponent.get(e).getBody();
				Vector2 linearVelocity = body.getLinearVelocity();
				damage += linearVelocity.len() * this.damageComponent.damage.speedDamageMultiplier;
			}
			// Multipliers stack in a fixed order: speed-adjusted base, then magic, then critical,
			// then head shot. Base 10 with a critical of 2 and a head shot of 1.5 gives 30.
			if (magic) {
				damage *= SpecialPowers.MultishotMagic.damageMultiplier;
			}
			
			boolean wasCritical = false;
			if (MathUtils.random() >= 1 - this.damageComponent.damage.criticalChance){
				// critical!
				wasCritical = true;
			}
			
			if (wasCritical){
				damage = damage * this.damageComponent.damage.criticalMultiplier;
			}
			
			if (headshot) {
				damage *= this.damageComponent.damage.headShotMultiplier;
			}
			
			// A head shot counts as critical when the damage type is chosen, so the type reports
			// Critical or MagicCritical even when the roll failed.
			healthComponent.addDamage(damage, magic ? (wasCritical || headshot ? DamageType.MagicCritical : DamageType.Magic) : (wasCritical || headshot ? DamageType.Critical : DamageType.Normal));
		}
	}

}
