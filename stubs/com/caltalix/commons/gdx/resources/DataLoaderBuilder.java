// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: builds the loader of a resource.
package com.caltalix.commons.gdx.resources;

import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

public interface DataLoaderBuilder<T> {

	/**
	 * True when every get of the resource should build a new value.
	 */
	boolean isVolatile();

	/**
	 * The manager is the one the resource is declared in; loaders look their dependencies up there.
	 */
	DataLoader<T> build(ResourceManager<String> resourceManager);

}
