// Stand-in for the unavailable com.caltalix.resources library: a manager that declares into a child and falls back to a parent.
package com.caltalix.resources;

import com.caltalix.resources.dataloaders.DataLoader;

/**
 * Declarations, counts, indices and unloadAll act on the child only; lookups try the child first and
 * then the parent.
 */
public class ResourceManagerChildImpl<K> implements ResourceManager<K> {

	private final ResourceManager<K> parent;
	private final ResourceManager<K> child;

	public ResourceManagerChildImpl(ResourceManager<K> parent, ResourceManager<K> child) {
		this.parent = parent;
		this.child = child;
	}

	@Override
	public <T> void add(K id, DataLoader<T> dataLoader) {
		child.add(id, dataLoader);
	}

	@Override
	public <T> void addVolatile(K id, DataLoader<T> dataLoader) {
		child.addVolatile(id, dataLoader);
	}

	@Override
	public <T> Resource<T> get(K id) {
		Resource<T> resource = child.get(id);
		return resource != null ? resource : parent.<T> get(id);
	}

	@Override
	public <T> T getResourceValue(K id) {
		Resource<T> resource = get(id);
		return resource != null ? resource.get() : null;
	}

	@Override
	public int getResourcesCount() {
		return child.getResourcesCount();
	}

	@Override
	public K getKeyFromIndex(int index) {
		return child.getKeyFromIndex(index);
	}

	@Override
	public Resource<?> getResourceFromIndex(int index) {
		return child.getResourceFromIndex(index);
	}

	@Override
	public void unloadAll() {
		child.unloadAll();
	}

}
