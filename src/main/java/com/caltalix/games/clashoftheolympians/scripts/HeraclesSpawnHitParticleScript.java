/*
 * On the first contact with a body whose user data is an entity, spawns a hit particle and a dust
 * effect at this entity's position and angle, taking each from an entity store. It fires at most
 * once per enabling, because enabled() sets the flag and a spawn clears it. It also fires only
 * while the HitParticleComponent count is positive, and decrements the count each time.
 * entityStores must be set before update runs; the constructor does not set it.
 */
package com.caltalix.games.clashoftheolympians.scripts;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.commons.artemis.components.AnimationComponent;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.gdx.artemis.stores.EntityStores;
import com.caltalix.commons.gdx.box2d.Contacts;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.games.clashoftheolympians.components.HitParticleComponent;

public class HeraclesSpawnHitParticleScript extends ScriptJavaImpl {

	private HitParticleComponent hitParticleComponent;
	private PhysicsComponent physicsComponent;
	private SpatialComponent spatialComponent;

	private String templateStoreId;
	private String dustTemplateStoreId;

	boolean enabled = false;

	EntityStores entityStores;
	
	Injector injector;

	public HeraclesSpawnHitParticleScript(String templateStoreId, String dustTemplateStoreId) {
		this.templateStoreId = templateStoreId;
		this.dustTemplateStoreId = dustTemplateStoreId;
	}

	@Override
	public void enabled(World world, Entity e) {
		enabled = true;
		physicsComponent = PhysicsComponent.get(e);
		hitParticleComponent = HitParticleComponent.get(e);
		spatialComponent = SpatialComponent.get(e);
	}

	@Override
	public void update(World world, Entity e) {
		Contacts contacts = physicsComponent.getContact();
		if (contacts.isInContact()) {
			// Only the first contact is examined; any other contacts in the same update are
			// ignored.
			Contacts.Contact contact = contacts.getContact(0);
			Body targetBody = contact.getOtherFixture().getBody();
			// User data must be an Entity or null; a null target skips the spawn.
			Entity target = (Entity) targetBody.getUserData();
			if (target != null && enabled && hitParticleComponent.count > 0) {
				hitParticleComponent.count--;
				Spatial spatial = spatialComponent.getSpatial();
				Entity entity = entityStores.get(templateStoreId).get();
				// This local shadows the field, so the field keeps pointing at this entity's own
				// component for later updates.
				SpatialComponent spatialComponent = SpatialComponent.get(entity);
				Spatial particleSpatial = spatialComponent.getSpatial();
				particleSpatial.setPosition(spatial.getX(), spatial.getY());
				particleSpatial.setAngle(spatial.getAngle());

				entity = entityStores.get(dustTemplateStoreId).get();
				AnimationComponent animationComponent = AnimationComponent.get(entity);
				// Restarted so the dust animation plays from its first frame at the new position.
				animationComponent.getCurrentAnimation().restart();
				spatialComponent = SpatialComponent.get(entity);
				particleSpatial = spatialComponent.getSpatial();
				particleSpatial.setPosition(spatial.getX(), spatial.getY());
				particleSpatial.setAngle(spatial.getAngle());

				enabled = false;
			}
		}
	}

}
