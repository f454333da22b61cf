/*
 * Builds a poison power entity that rides on its owner: a hierarchical spatial, a PoisonScript, an
 * empty owner slot, a level-0 placeholder power, and a 1/32-scale animation. When enabled, the
 * script parents its spatial to the owner's, keeps the owner's contact list, and looks up the
 * cloud size for the power level. On each update in which the owner reports a contact, it may take
 * a PoisonCloudTemplate entity from its store, place it at this entity's position and give it this
 * power, and it poisons the touched enemy unless the fixture is a shield. Owner and power level
 * must be set before the script is enabled.
 */
package com.caltalix.games.clashoftheolympians.templates.specialpowers;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialHierarchicalImpl;
import com.caltalix.commons.gdx.games.SpatialImpl;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.SpecialPower;
import com.caltalix.games.clashoftheolympians.SpecialPowers;
import com.caltalix.games.clashoftheolympians.components.EnemySpecialDamageComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;
import com.caltalix.games.clashoftheolympians.components.SpecialPowerComponent;
import com.caltalix.games.clashoftheolympians.templates.AnimationTemplate;

public class PoisonProjectilePowerTemplate extends EntityTemplateImpl {

	Injector injector;

	@Override
	public void apply(Entity entity) {

		SpatialHierarchicalImpl spatialHierarchicalImpl = new SpatialHierarchicalImpl(new SpatialImpl(0, 0), 0, 0, 0, 0, -90);

		entity.addComponent(new SpatialComponent(spatialHierarchicalImpl));
		entity.addComponent(new ScriptComponent(injector.injectMembers(new PoisonScript())));
		entity.addComponent(new OwnerComponent(null));
		entity.addComponent(new SpecialPowerComponent(new SpecialPower(SpecialPower.Power.None, 0)));

		AnimationTemplate animationTemplate = injector.getInstance(AnimationTemplate.class);

		parameters.put("animations", new String[] { "PoisonSpecialPowerAnimation" });
		parameters.put("scale", 1f / 32f);

		animationTemplate.apply(entity, parameters);

		entity.addComponent(new PreviousStateSpatialComponent());

	}

	public static class PoisonScript extends ScriptJavaImpl {

		private SpatialComponent spatialComponent;

		EntityStores entityStores;

		EntityFactory entityFactory;

		/**
		 * These are the owner's contacts, not this entity's; apply gives this entity no physics
		 * body of its own.
		 */
		private Contacts ownerContacts;

		private SpecialPower specialPower;

		/**
		 * Looked up once per enable from the power level; a value of zero or below means no cloud
		 * is spawned.
		 */
		private float cloudSize;

		Injector injector;

		@Override
		public void enabled(World world, Entity e) {
			spatialComponent = SpatialComponent.get(e);

			OwnerComponent ownerComponent = OwnerComponent.get(e);
			Entity owner = ownerComponent.getOwner();
			Spatial ownerSpatial = SpatialComponent.get(owner).getSpatial();

			SpatialHierarchicalImpl spatialHierarchicalImpl = (SpatialHierarchicalImpl) SpatialComponent.get(e).getSpatial();
			spatialHierarchicalImpl.setParent(ownerSpatial);
			spatialHierarchicalImpl.setLocalAngle(-90);
			spatialHierarchicalImpl.setLocalPosition(0, 0);

			// The owner must have a PhysicsComponent, since its contacts are what drive update.
			ownerContacts = PhysicsComponent.get(owner).getContact();

			specialPower = SpecialPowerComponent.get(e).specialPower;
			cloudSize = SpecialPowers.Poison.cloudSizes[specialPower.level];
		}

		@Override
		public void update(World world, Entity e) {
			// There is no once-only flag here: this block runs on every update in which the owner
			// reports a contact.
			if (ownerContacts.isInContact()) {
				// Only the first contact is used; any other contacts in the same frame are
				// ignored.
				Contacts.Contact contact = ownerContacts.getContact(0);
				Fixture otherFixture = contact.getOtherFixture();
				Entity target = (Entity) otherFixture.getBody().getUserData();

				// spawn a poison cloud where the projectile hit
				if (cloudSize > 0f) {
					Spatial spatial = spatialComponent.getSpatial();
					// The cloud entity comes from the store kept for PoisonCloudTemplate and is
					// placed at this entity's world position, which follows the owner through the
					// parent link.
					Entity poisonCloud = entityStores.get(PoisonCloudTemplate.class).get();
					Spatial poisonCloudSpatial = SpatialComponent.get(poisonCloud).getSpatial();
					poisonCloudSpatial.setPosition(spatial.getX(), spatial.getY());

					// The cloud sizes its fixture and picks its poison values from this level when
					// its script is enabled, so the power has to be written here.
					SpecialPowerComponent.get(poisonCloud).specialPower.set(specialPower);
				}

				EnemySpecialDamageComponent enemyPoisonComponent = EnemySpecialDamageComponent.get(target);
				// A hit on a shield fixture can still spawn the cloud but does not poison the
				// target directly.
				if (enemyPoisonComponent != null && !HitAreaData.isShield(otherFixture)) {
					enemyPoisonComponent.specialPower = specialPower;
					// True only when the target had no poison time left, so a target already
					// poisoned just gets its time and values refreshed.
					enemyPoisonComponent.executeSpeedFactor = enemyPoisonComponent.time <= 0;
					enemyPoisonComponent.time = SpecialPowers.Poison.times[specialPower.level];
					enemyPoisonComponent.damage = SpecialPowers.Poison.damages[specialPower.level];
					enemyPoisonComponent.slowFactor = SpecialPowers.Poison.slowFactor[specialPower.level];
					enemyPoisonComponent.minSlowSpeed = SpecialPowers.Poison.slowMinSpeed[specialPower.level];
				}

			}
		}

	}

}
