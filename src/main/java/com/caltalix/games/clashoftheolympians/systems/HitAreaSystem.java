/*
 * Moves each entity's hit-area physics body so it follows the entity's spatial position plus an
 * offset and angle given per animation frame in HitAreaData. The component remembers the last
 * frame and position it applied. The body is repositioned only when the frame changed or either
 * coordinate moved by at least 0.01, which avoids calling setTransform every frame for a body that
 * is standing still.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.caltalix.commons.artemis.components.PhysicsComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.games.clashoftheolympians.components.HitAreaAnimationComponent;
import com.caltalix.games.clashoftheolympians.components.HitAreaData;

public class HitAreaSystem extends EntitySystem {

	public HitAreaSystem() {
		super(PhysicsComponent.class, HitAreaAnimationComponent.class, SpatialComponent.class);
	}

	/**
	 * Cached component references for one entity, filled by Factory.load and nulled by
	 * Factory.free.
	 */
	class EntityComponents {
		SpatialComponent spatialComponent;
		PhysicsComponent physicsComponent;
		HitAreaAnimationComponent hitAreaAnimationComponent;
	}

	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.spatialComponent = null;
			entityComponent.physicsComponent = null;
			entityComponent.hitAreaAnimationComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.spatialComponent = SpatialComponent.get(e);
			entityComponent.physicsComponent = PhysicsComponent.get(e);
			entityComponent.hitAreaAnimationComponent = HitAreaAnimationComponent.get(e);
		}
	}

	/**
	 * Entities are added to this cache in enabled and removed in disabled; processEntities
	 * iterates its map by index.
	 */
	Factory factory = new Factory();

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
			EntityComponents entityComponents = allTheEntityComponents.get(entityIndex);
			SpatialComponent spatialComponent = entityComponents.spatialComponent;
			Spatial spatial = spatialComponent.getSpatial();

			Vector2 position = spatial.getPosition();

			HitAreaAnimationComponent hitAreaAnimationComponent = entityComponents.hitAreaAnimationComponent;
			int frame = hitAreaAnimationComponent.frame;

			float currentX = position.x;
			float currentY = position.y;
			// Threshold per axis: with the same frame and a move of 0.005 in x and 0 in y, nothing
			// is updated.
			float diff = 0.01f;
			boolean nearX = (Math.abs(currentX - hitAreaAnimationComponent.previousX) < diff);
			boolean nearY = (Math.abs(currentY - hitAreaAnimationComponent.previousY) < diff);
			
			
			// the hit area body is only moved when the frame or the position changed
			if (frame != hitAreaAnimationComponent.previousFrame || !nearX || !nearY) {

				// The new state is stored before the frame range check, so a frame outside the
				// data is still recorded and isn't retried until something changes.
				hitAreaAnimationComponent.previousFrame = frame;
				hitAreaAnimationComponent.previousX = currentX;
				hitAreaAnimationComponent.previousY = currentY;

				HitAreaData hitAreaData = hitAreaAnimationComponent.hitAreaData;
				// A frame past the end of xCoords leaves the body where it is. yCoords and angles
				// are read at the same index, so they must be at least as long as xCoords.
				if (frame < hitAreaData.xCoords.length) {
					float scale = 1f;

					Vector2 bodyDisp = hitAreaData.bodyDisp;
					// With xCoords[frame] = 0.5, bodyDisp.x = 0.2 and position x = 3, the body is
					// placed at x = 3.7.
					float dx = hitAreaData.xCoords[frame] * scale + bodyDisp.x;
					float dy = hitAreaData.yCoords[frame] * scale + bodyDisp.y;
					float angle = hitAreaData.angles[frame];
					Body body = entityComponents.physicsComponent.getBody();

					// Angles are stored in degrees and converted for setTransform, which takes
					// radians: 90 becomes about 1.571.
					body.setTransform(currentX + dx, currentY + dy, angle * MathUtils.degreesToRadians);
				}

			}
		}

	}

	@Override
	protected boolean checkProcessing() {
		// Always true, so the system runs every frame.
		return true;
	}
}
