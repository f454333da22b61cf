/*
 * Builds a fire projectile entity that rides along with an owner entity, and supplies the two
 * scripts that apply its effects. apply gives the entity an inactive Box2D sensor body, a child
 * spatial, an animation, a null owner and a level-0 power. Both scripts read the owner and the
 * power level in enabled and cache what update needs, so these must be filled in before the
 * scripts are enabled. FireProjectileScript reacts to the owner's first contact: it sets a burn on
 * the enemy that was hit, or from level 2 it places ground fire when the contact is a static body.
 * DamageNearEnemiesSuperPowa keeps the sensor on the owner's body and burns the live entities that
 * the sensor overlaps.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.IntMap;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.componentsengine.utils.Container;
import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;

public class FireProjectilePowerTemplate extends EntityTemplateImpl {

	EntityStores entityStores;

	BodyBuilder bodyBuilder;

	Injector injector;

	@Override
	public void apply(Entity entity) {

		// The final -90 matches the local angle that enabled sets again once the owner is known;
		// until a parent is set, the spatial sits at the origin.
		Spatial spatial = new SpatialHierarchicalImpl( //
				new SpatialImpl(0, 0), //
				0, 0, 0, 0, -90f);

		// The sensor box is offset along local x by initialBurnCenter. Under Box2D filtering,
		// category 16 with mask 4 only reports fixtures whose category has bit 4 set and whose own
		// mask includes 16. As a sensor it overlaps them without pushing them, and bullet mode
		// asks Box2D for continuous collision so fast motion does not skip overlaps.
		Body body = bodyBuilder

				.fixture(

						bodyBuilder.fixtureDefBuilder()
								.boxShape(
										SpecialPowers.Fire.initialBurnSensorWidth,
										SpecialPowers.Fire.initialBurnSensorHeight,
										new Vector2(SpecialPowers.Fire.initialBurnCenter, 0), 0f) //
								.categoryBits((short) 16) //
								.maskBits((short) 4) //
								.sensor()

				)

				.type(BodyDef.BodyType.DynamicBody) //
				.position(0, 0) //
				.angle(0) //
				.bullet() //
				.userData(entity) //
				.build();

		// apply leaves the body inactive, so it reports no contacts until it is activated.
		body.setActive(false);

		entity.addComponent(new PhysicsComponent(body));
		entity.addComponent(new SpatialComponent(spatial));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new FireProjectileScript()), injector.injectMembers(new DamageNearEnemiesSuperPowa())));
		// The owner starts as null, and both scripts dereference it in enabled, so it must be
		// assigned before they are enabled.
		entity.addComponent(new OwnerComponent(null));
		// The power starts at Power.None level 0; the scripts use the level stored here as an
		// index into the SpecialPowers.Fire tables.
		entity.addComponent(new SpecialPowerComponent(new SpecialPower(SpecialPower.Power.None, 0)));

		AnimationTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		// parameters is template state that AnimationTemplate.apply reads; these entries pick the
		// animation and scale it down by a factor of 32.
		parameters.put("animations", new String[] { "FireProjectileAnimation" });
		parameters.put("scale", .03125f);

		animationTemplate.apply(entity, parameters);

		// Associates the entity with the store that entityStores keeps for this template class.
		entity.addComponent(new StoreComponent(entityStores.get(FireProjectilePowerTemplate.class)));
		entity.addComponent(new PreviousStateSpatialComponent());

	}

	/**
	 * Keeps the sensor on the owner's body and burns live entities that it overlaps, each sensor
	 * overlap counting at most once per enabling.
	 */
	public static class DamageNearEnemiesSuperPowa extends ScriptJavaImpl {

		Points points;

		private Contacts ownerContacts;

		private Body ownerBody;

		private PhysicsComponent physicsComponent;

		private SpecialPower specialPower;

		private float damage;

		private float damageNearDuration;

		// ids of entities already damaged since this power was enabled
		IntMap<Object> targets = new IntMap<Object>();

		@Override
		public void enabled(com.artemis.World world, Entity e) {
			// Clearing the targets here lets a reused entity burn the same ids again after it is
			// re-enabled.
			targets.clear();
			OwnerComponent ownerComponent = OwnerComponent.get(e);
			Entity owner = ownerComponent.getOwner();
			Spatial ownerSpatial = SpatialComponent.get(owner).getSpatial();
			SpatialHierarchicalImpl spatial = (SpatialHierarchicalImpl) SpatialComponent.get(e).getSpatial();
			// Parents the projectile spatial to the owner's spatial with a -90 local angle and no
			// offset, so it follows the owner.
			spatial.setParent(ownerSpatial);
			spatial.setLocalAngle(-90);
			spatial.setLocalPosition(0, 0);

			PhysicsComponent ownerPhysicsComponent = PhysicsComponent.get(owner);
			ownerContacts = ownerPhysicsComponent.getContact();
			ownerBody = ownerPhysicsComponent.getBody();
			physicsComponent = PhysicsComponent.get(e);

			specialPower = SpecialPowerComponent.get(e).specialPower;
			// level must be a valid index into initialBurnDamage; the damage is fixed for the
			// whole enabling.
			damage = SpecialPowers.Fire.initialBurnDamage[specialPower.level];
			damageNearDuration = SpecialPowers.Fire.initialBurnDamageGraphicDuration;
		}

		@Override
		public void update(com.artemis.World world, Entity e) {

			Body body = physicsComponent.getBody();

			// The body is moved by setTransform rather than by physics, so its velocity is zeroed
			// each update to stop Box2D drifting it between teleports.
			body.setLinearVelocity(0, 0);

			Vector2 ownerPosition = ownerBody.getPosition();
			body.setTransform(ownerPosition.x, ownerPosition.y, ownerBody.getAngle());

			// Only the owner's first contact counts as the direct hit. This branch does not skip
			// ids already in targets, so it adds damage on each update the contact lasts.
			// Recording the id keeps the sensor loop below from also burning that entity.
			if (ownerContacts.isInContact()) {
				Contacts.Contact contact = ownerContacts.getContact(0);
				Fixture fixture = contact.getOtherFixture();
				Entity target = (Entity) fixture.getBody().getUserData();
				HealthComponent healthComponent = HealthComponent.get(target);

				if (healthComponent != null && !healthComponent.health.isEmpty()) {

					targets.put(target.getId(), null);
					healthComponent.addDamage(damage, DamageType.Fire);
					// The second isEmpty check, made after the damage, tells that this hit was the
					// kill and reports it at the body's position.
					if (healthComponent.health.isEmpty()) {
						Vector2 position = fixture.getBody().getPosition();
						points.fireKill(target, position.x, position.y);
					}

				}
			}

			Contacts contacts = physicsComponent.getContact();

			if (contacts.isInContact()) {
				int contactCount = contacts.getContactCount();

				for (int i = 0; i < contactCount; i++) {
					Contacts.Contact contact = contacts.getContact(i);
					Body targetBody = contact.getOtherFixture().getBody();
					Entity target = (Entity) targetBody.getUserData();

					// The id is recorded only after the health checks pass, so a contact without
					// health, or with empty health, is checked again on later updates.
					if (targets.containsKey(target.getId()))
						continue;

					HealthComponent healthComponent = HealthComponent.get(target);
					if (healthComponent == null)
						continue;

					Container health = healthComponent.health;

					if (health.isEmpty())
						continue;

					targets.put(target.getId(), null);
					EnemySpecialDamageComponent enemySpecialDamageComponent = EnemySpecialDamageComponent.get(target);

					// This returns rather than continues, so any remaining contacts wait for the
					// next update. The current target is already in targets, so it is never burned
					// by this loop.
					if (enemySpecialDamageComponent == null)
						return;

					// A new effect is started only when none is running. With damage 0, slowFactor
					// 0 and executeSpeedFactor false, it lasts damageNearDuration with no extra
					// damage or slowing. A running effect, such as one set by
					// FireProjectileScript, is left as it is.
					if (enemySpecialDamageComponent.time <= 0) {
						enemySpecialDamageComponent.specialPower = specialPower;
						enemySpecialDamageComponent.executeSpeedFactor = false;
						enemySpecialDamageComponent.time = damageNearDuration;
						enemySpecialDamageComponent.damage = 0;
						enemySpecialDamageComponent.slowFactor = 0f;
					}

					// The sensor's burn damage is applied at once, and it is applied whether or
					// not a new effect was started.
					healthComponent.addDamage(damage, DamageType.Fire);
					if (health.isEmpty()) {
						Vector2 position = targetBody.getPosition();
						points.fireKill(target, position.x, position.y);
					}
				}

			}

		}

	}

	/**
	 * Applies the main burn to whatever the owner touches first, and turns hits on static bodies
	 * into ground fire from level 2.
	 */
	public static class FireProjectileScript extends ScriptJavaImpl {

		EntityStores entityStores;

		Injector injector;

		EntityFactory entityFactory;

		World physicsWorld;

		private Contacts contacts;

		private SpecialPower specialPower;

		@Override
		public void enabled(com.artemis.World world, Entity e) {
			Entity owner = OwnerComponent.get(e).getOwner();
			PhysicsComponent physicsComponent = PhysicsComponent.get(owner);
			// Caches the owner's contact list; update reads it each frame, so the owner must not
			// change while the script is enabled.
			contacts = physicsComponent.getContact();
			specialPower = SpecialPowerComponent.get(e).specialPower;
		}

		@Override
		public void update(com.artemis.World world, Entity e) {
			if (contacts.isInContact()) {
				Contacts.Contact contact = contacts.getContact(0);
				Fixture fixture = contact.getOtherFixture();
				Entity target = (Entity) fixture.getBody().getUserData();

				Spatial spatial = SpatialComponent.get(e).getSpatial();

				// level > 1 means level 2 and up. A hit on a static body takes a pooled
				// FireGroundTemplate entity and moves it to this projectile's x, keeping its own
				// y. The ground fire then receives this power through set.
				if (specialPower.level > 1) {
					Body body = PhysicsComponent.get(target).getBody();
					if (body.getType() == BodyDef.BodyType.StaticBody) {
						Entity groundFire = entityStores.get(FireGroundTemplate.class).get();
						Spatial fireGroundSpatial = SpatialComponent.get(groundFire).getSpatial();
						fireGroundSpatial.setPosition(spatial.getX(), fireGroundSpatial.getY());
						SpecialPowerComponent.get(groundFire).specialPower.set(specialPower);
					}
				}

				EnemySpecialDamageComponent enemySpecialDamageComponent = EnemySpecialDamageComponent.get(target);

				// Bodies without EnemySpecialDamageComponent stop here, which includes the static
				// ground. A hit on a shield fixture applies no burn either.
				if (enemySpecialDamageComponent == null)
					return;

				if (HitAreaData.isShield(fixture))
					return;

				enemySpecialDamageComponent.specialPower = specialPower;
				// executeSpeedFactor is true only when no effect is running (time <= 0), so
				// refreshing a running burn does not request the speed factor again. The other
				// fields are overwritten from the level tables; for example, a level-2 hit takes
				// times[2], damages[2], slowFactor[2] and slowMinSpeed[2].
				enemySpecialDamageComponent.executeSpeedFactor = enemySpecialDamageComponent.time <= 0 ? true : false;
				enemySpecialDamageComponent.time = SpecialPowers.Fire.times[specialPower.level];
				enemySpecialDamageComponent.damage = SpecialPowers.Fire.damages[specialPower.level];
				enemySpecialDamageComponent.slowFactor = SpecialPowers.Fire.slowFactor[specialPower.level];
				enemySpecialDamageComponent.minSlowSpeed = SpecialPowers.Fire.slowMinSpeed[specialPower.level];
			}

		}

	}

}
