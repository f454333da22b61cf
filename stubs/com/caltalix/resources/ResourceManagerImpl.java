// Stand-in for the unavailable com.caltalix.resources library: resources kept in declaration order.
package com.caltalix.resources;

import com.caltalix.resources.dataloaders.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceManagerImpl<K> implements ResourceManager<K> {

	private final ArrayList<K> keys = new ArrayList<K>();
	private final Map<K, Resource<?>> resources = new HashMap<K, Resource<?>>();

	@Override
	public <T> void add(K id, DataLoader<T> dataLoader) {
		put(id, new Resource<T>(id, dataLoader, false));
	}

	@Override
	public <T> void addVolatile(K id, DataLoader<T> dataLoader) {
		put(id, new Resource<T>(id, dataLoader, true));
	}

	private void put(K id, Resource<?> resource) {
		Resource<?> previous = resources.put(id, resource);
		if (previous != null)
			previous.unload();
		else
			keys.add(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Resource<T> get(K id) {
		return (Resource<T>) resources.get(id);
	}

	@Override
	public <T> T getResourceValue(K id) {
		Resource<T> resource = get(id);
		return resource != null ? resource.get() : null;
	}

	@Override
	public int getResourcesCount() {
		return keys.size();
	}

	@Override
	public K getKeyFromIndex(int index) {
		return keys.get(index);
	}

	@Override
	public Resource<?> getResourceFromIndex(int index) {
		return resources.get(keys.get(index));
	}

	@Override
	public void unloadAll() {
		// Later declarations may use earlier ones, so they are released first.
		for (int i = keys.size() - 1; i >= 0; i--)
			resources.get(keys.get(i)).unload();
	}

}
