// Stand-in for the unavailable caltalix commons-artemis library: keeps, per enabled entity, a reusable holder of the components a system reads.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.caltalix.componentsengine.utils.RandomAccessMap;

public abstract class EntityComponentsFactory<T> {

	public final RandomAccessMap<Entity, T> entityComponents = new RandomAccessMap<Entity, T>();
	private final Array<T> pool = new Array<T>(false, 16);

	public abstract T newInstance();

	/**
	 * Clears the holder before it goes back to the pool.
	 */
	public abstract void free(T entityComponents);

	public abstract void load(Entity e, T entityComponents);

	public void add(Entity e) {
		if (entityComponents.containsKey(e))
			return;
		T holder = pool.size > 0 ? pool.pop() : newInstance();
		load(e, holder);
		entityComponents.put(e, holder);
	}

	public void remove(Entity e) {
		T holder = entityComponents.remove(e);
		if (holder == null)
			return;
		free(holder);
		pool.add(holder);
	}

	public T get(Entity e) {
		return entityComponents.get(e);
	}

}
