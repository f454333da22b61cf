/*
 * Spawns a hit particle when this entity's physics body first touches another entity, then removes
 * this entity. Each update checks the body's contacts; if the other body carries an Entity as user
 * data, it takes a hit-particle entity from the store for the configured template, places it at
 * this entity's position with angle zero and restarts its animation if it has one. enabled must
 * run before update, because update relies on the components it caches.
 */
package com.caltalix.games.clashoftheolympians.scripts.enemies;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplate;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;

public class CommonSpawnHitParticleScript extends ScriptJavaImpl {

	EntityStores entityStores;

	private PhysicsComponent physicsComponent;

	private SpatialComponent spatialComponent;

	private StoreComponent storeComponent;

	/**
	 * Template used as the key into entityStores; each hit takes one entity from that store.
	 */
	Class<? extends EntityTemplate> hitParticleTemplateClass;

	public CommonSpawnHitParticleScript(Class<? extends EntityTemplate> hitParticleTemplateClass) {
		this.hitParticleTemplateClass = hitParticleTemplateClass;
	}

	@Override
	public void enabled(World world, Entity e) {
		super.enabled(world, e);
		physicsComponent = PhysicsComponent.get(e);
		spatialComponent = SpatialComponent.get(e);
		storeComponent = StoreComponent.get(e);
	}

	@Override
	public void update(World world, Entity e) {

		Contacts contacts = physicsComponent.getContact();

		if (contacts.isInContact()) {
			// Only the first contact is inspected; any others reported in the same update are
			// ignored.
			Contacts.Contact contact = contacts.getContact(0);

			Body targetBody = contact.getOtherFixture().getBody();

			Entity target = (Entity) targetBody.getUserData();

			// Without an Entity on the other body, nothing spawns and this entity stays alive, so
			// the contact is tested again on the next update.
			if (target == null)
				return;

			Spatial spatial = spatialComponent.getSpatial();

			Entity hitParticle = entityStores.get(hitParticleTemplateClass).get();
			Spatial hitParticleSpatial = SpatialComponent.get(hitParticle).getSpatial();
			hitParticleSpatial.setPosition(spatial.getX(), spatial.getY());
			hitParticleSpatial.setAngle(0f);

			AnimationComponent animationComponent = AnimationComponent.get(hitParticle);
			if (animationComponent != null)
				animationComponent.getCurrentAnimation().restart();
			
			// Entities that came from a store are returned to it for reuse; otherwise the entity
			// is deleted from the world.
			if (storeComponent != null) {
				storeComponent.store.free(e);
			} else {
				e.delete();
			}

		}

	}

}
