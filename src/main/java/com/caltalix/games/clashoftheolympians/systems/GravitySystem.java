/*
 * Keeps each entity's GravityComponent and PhysicsComponent together in the factory's map, from
 * enable to disable. Each pass uses GlobalTime's frame delta, not the physics step, to work out
 * how much velocity to add. For example, a gravity of (0, -10) with a delta of 1/60 takes about
 * 0.167 off vy each update, or -10 after one second at 60 updates.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.games.clashoftheolympians.components.GravityComponent;

/**
 * Adds each entity's own gravity to its body velocity every update (velocity += gravity * delta),
 * on top of the physics world gravity. Inactive bodies, such as pooled projectiles, are left alone.
 */
public class GravitySystem extends EntitySystem {

	public GravitySystem() {
		super(GravityComponent.class, PhysicsComponent.class);
	}

	class EntityComponents {
		GravityComponent gravityComponent;
		PhysicsComponent physicsComponent;
	}

	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.gravityComponent = null;
			entityComponent.physicsComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.gravityComponent = GravityComponent.get(e);
			entityComponent.physicsComponent = PhysicsComponent.get(e);
		}
	}

	final private Factory factory = new Factory();

	@Override
	protected void enabled(Entity e) {
		super.enabled(e);
		factory.add(e);
	}

	@Override
	protected void disabled(Entity e) {
		super.disabled(e);
		factory.remove(e);
	}

	@Override
	protected void processEntities() {
		float delta = GlobalTime.getDelta();
		RandomAccessMap<Entity, EntityComponents> allTheEntityComponents = factory.entityComponents;
		int entitiesSize = allTheEntityComponents.size();
		for (int entityIndex = 0; entityIndex < entitiesSize; entityIndex++) {
			EntityComponents entityComponents = allTheEntityComponents.get(entityIndex);
			Body body = entityComponents.physicsComponent.getBody();
			if (!body.isActive())
				continue;
			// Read on every pass, so a change to an entity's gravity vector takes effect at its
			// next update.
			Vector2 gravity = entityComponents.gravityComponent.gravity;
			Vector2 velocity = body.getLinearVelocity();
			// Both components of the old velocity are read before setLinearVelocity writes the new
			// value to the body.
			body.setLinearVelocity(velocity.x + gravity.x * delta, velocity.y + gravity.y * delta);
		}
	}

	@Override
	protected boolean checkProcessing() {
		// Returning true makes processEntities run on every pass, even with no entities.
		return true;
	}
}
