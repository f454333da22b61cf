/*
 * Removes projectiles once their horizontal position leaves a world range, checking no more often
 * than a fixed interval. Entities that have both a RemoveWhenOutsideComponent and a
 * SpatialComponent are tracked by a Factory cache as the entity system enables and disables them.
 * Each due update scans that cache. Each entity whose x is outside the range is returned to its
 * store and reported to points. Its multishot counter, if any, is decremented.
 */
package com.caltalix.games.clashoftheolympians.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.commons.artemis.components.StoreComponent;
import com.caltalix.commons.artemis.systems.EntityComponentsFactory;
import com.caltalix.commons.artemis.templates.EntityFactory;
import com.caltalix.commons.gdx.GlobalTime;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.components.MultishotComponent;
import com.caltalix.games.clashoftheolympians.components.RemoveWhenOutsideComponent;

public class ProjectileRemoveWhenOutsideWorldSystem extends EntitySystem {

	/**
	 * The superclass call limits this system to entities carrying both listed components;
	 * updateInterval is measured in the same units as GlobalTime's delta.
	 */
	public ProjectileRemoveWhenOutsideWorldSystem(float minx, float maxx, float updateInterval) {
		super(RemoveWhenOutsideComponent.class, SpatialComponent.class);
		this.minx = minx;
		this.maxx = maxx;
		this.factory = new Factory();
		this.timedUpdate = new TimedUpdate(updateInterval);
	}

	EntityFactory	entityFactory;
	private Points	points;

	private float	minx;
	private float	maxx;
	private final Factory factory;
	private TimedUpdate timedUpdate;

	@Override
	protected void initialize() {
		super.initialize();
	}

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

	class EntityComponents {
		MultishotComponent multishotComponent;
		SpatialComponent spatialComponent;
		StoreComponent storeComponent;
	}
	
	/**
	 * Component references are looked up once in load when the entity is added, and free nulls
	 * them so a reused holder keeps no references from an earlier entity.
	 */
	class Factory extends EntityComponentsFactory<EntityComponents> {

		@Override
		public EntityComponents newInstance() {
			return new EntityComponents();
		}

		@Override
		public void free(EntityComponents entityComponent) {
			entityComponent.spatialComponent = null;
			entityComponent.multishotComponent = null;
			entityComponent.storeComponent = null;
		}

		@Override
		public void load(Entity e, EntityComponents entityComponent) {
			entityComponent.spatialComponent = SpatialComponent.get(e);
			entityComponent.multishotComponent = MultishotComponent.get(e);
			entityComponent.storeComponent = StoreComponent.get(e);
		}

	}

	@Override
	protected void processEntities() {
		
		float delta = GlobalTime.getDelta();
		
		// Between due updates nothing is removed, even if a projectile has already left the range.
		if (!timedUpdate.shouldUpdate(delta))
			return;
		
		RandomAccessMap<Entity, EntityComponents> allTheEntityComponents = factory.entityComponents;
		// The size is read once before the loop, so the loop walks the entities cached at that
		// moment.
		int entitiesSize = allTheEntityComponents.size();
		
		for (int i = 0; i < entitiesSize; i++) {
			EntityComponents entityComponents = allTheEntityComponents.get(i);
			
			SpatialComponent spatialComponent = entityComponents.spatialComponent;
			
			float x = spatialComponent.getSpatial().getX();
			
			// projectiles still inside the horizontal world bounds are kept
			if (x > minx && x < maxx)
				continue;

			// The bounds are strict: with minx 0 and maxx 20, a projectile at x 20 or x 0 is
			// removed.
			Entity e = allTheEntityComponents.getKey(i);

			StoreComponent storeComponent = entityComponents.storeComponent;
			storeComponent.store.free(e);

			points.projectileOutsideOfTheScreen(e);

			MultishotComponent multishotComponent = entityComponents.multishotComponent;

			// MultishotComponent.get can leave this null for projectiles fired without one, so
			// only projectiles that have it update the shot count.
			if (multishotComponent != null)
				multishotComponent.multishot.shots--;
			
		}
		
	}
	
	@Override
	protected boolean checkProcessing() {
		return true;
	}

}
