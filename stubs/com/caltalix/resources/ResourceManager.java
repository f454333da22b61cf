// Stand-in for the unavailable com.caltalix.resources library: a keyed registry of lazily loaded resources.
package com.caltalix.resources;

import com.caltalix.resources.dataloaders.DataLoader;

public interface ResourceManager<K> {

	/**
	 * Declares a resource whose value is built once and shared; declaring an id again replaces it.
	 */
	<T> void add(K id, DataLoader<T> dataLoader);

	/**
	 * Declares a resource whose loader builds a new value for every get.
	 */
	<T> void addVolatile(K id, DataLoader<T> dataLoader);

	/**
	 * Null when the id is not declared.
	 */
	<T> Resource<T> get(K id);

	/**
	 * The (lazily loaded) value, or null when the id is not declared.
	 */
	<T> T getResourceValue(K id);

	int getResourcesCount();

	K getKeyFromIndex(int index);

	Resource<?> getResourceFromIndex(int index);

	/**
	 * Unloads (and disposes) every loaded value; the declarations stay, so a later get loads again.
	 */
	void unloadAll();

}
