/*
 * Tracks each matching entity's PhysicsComponent in the factory's map, adding it on enable and
 * removing it on disable. Each pass sets the body's angle to atan2(vy, vx), the direction of
 * travel in radians from the +x axis. For example, a velocity of (1, 1) gives π/4 ≈ 0.785, which
 * is 45 degrees.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.games.clashoftheolympians.components.CorrectProjectileDirectionComponent;

/**
 * Turns each flying projectile's body to face the way it moves, so arrows and spears point along
 * their arc. Inactive or resting bodies keep their angle.
 */
public class CorrectProjectileDirectionSystem extends EntitySystem {

	public CorrectProjectileDirectionSystem() {
		super(CorrectProjectileDirectionComponent.class, PhysicsComponent.class);
	}

	class EntityComponents {
		PhysicsComponent physicsComponent;
	}

	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.physicsComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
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
		RandomAccessMap<Entity, EntityComponents> allTheEntityComponents = factory.entityComponents;
		int entitiesSize = allTheEntityComponents.size();
		for (int entityIndex = 0; entityIndex < entitiesSize; entityIndex++) {
			// Cached when the entity was enabled, so no component lookup happens per frame.
			Body body = allTheEntityComponents.get(entityIndex).physicsComponent.getBody();
			if (!body.isActive())
				continue;
			// len2 is the squared speed, so 0.01 is a speed of 0.1; a velocity of (0.05, 0.05)
			// gives 0.005 and is skipped, which also avoids atan2(0, 0) on a body at rest.
			Vector2 velocity = body.getLinearVelocity();
			// Below this speed the direction is too noisy to follow.
			if (velocity.len2() < 0.01f)
				continue;
			// The position is passed back unchanged, so only the angle is replaced.
			body.setTransform(body.getPosition(), MathUtils.atan2(velocity.y, velocity.x));
		}
	}

	@Override
	protected boolean checkProcessing() {
		// Returning true makes processEntities run on every pass; with no entities, the loop does
		// nothing.
		return true;
	}
}
