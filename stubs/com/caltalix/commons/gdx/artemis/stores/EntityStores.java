// Stand-in for the unavailable caltalix commons-gdx-artemis library: the entity stores of a scene, by key (a template class or a name).
package com.caltalix.commons.gdx.artemis.stores;

import com.caltalix.commons.artemis.utils.EntityStore;
import com.caltalix.componentsengine.utils.RandomAccessMap;
import com.caltalix.componentsengine.utils.RandomAccessWithKey;

public class EntityStores {

	private final RandomAccessMap<Object, EntityStore> stores = new RandomAccessMap<Object, EntityStore>();

	/**
	 * A store keyed by the factory's template class, with count entities made now.
	 */
	public void put(int count, TemplateStoreFactory factory) {
		put(factory.getTemplateClass(), count, factory);
	}

	/**
	 * The store is registered before its entities are made, so templates can look it up while
	 * they are applied. A store already under the key is replaced.
	 */
	public void put(Object key, int count, TemplateStoreFactory factory) {
		EntityStore store = new EntityStore(factory);
		stores.put(key, store);
		store.preCreate(count);
	}

	public EntityStore get(Object key) {
		return stores.get(key);
	}

	public RandomAccessWithKey<Object, EntityStore> getEntityStores() {
		return stores;
	}

}
