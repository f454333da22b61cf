// Stand-in for the unavailable com.caltalix.resources library: a lazily loaded, unloadable resource.
package com.caltalix.resources;

import com.caltalix.resources.dataloaders.DataLoader;

/**
 * Loads its value on the first get(). A volatile resource hands out a new value from its loader on
 * every get(), so callers never share its state.
 */
public class Resource<T> {

	private final Object id;
	private final DataLoader<T> dataLoader;
	private final boolean volatileResource;

	private T value;
	private boolean loaded;

	public Resource(Object id, DataLoader<T> dataLoader, boolean volatileResource) {
		this.id = id;
		this.dataLoader = dataLoader;
		this.volatileResource = volatileResource;
	}

	public T get() {
		load();
		return volatileResource ? loadValue() : value;
	}

	public void load() {
		if (loaded)
			return;
		value = loadValue();
		loaded = true;
	}

	public void unload() {
		if (!loaded)
			return;
		T oldValue = value;
		value = null;
		loaded = false;
		if (oldValue != null)
			dataLoader.unload(oldValue);
	}

	public void reload() {
		unload();
		load();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public DataLoader<T> getDataLoader() {
		return dataLoader;
	}

	private T loadValue() {
		try {
			return dataLoader.load();
		} catch (RuntimeException e) {
			throw new RuntimeException("Failed to load resource " + id, e);
		}
	}

}
