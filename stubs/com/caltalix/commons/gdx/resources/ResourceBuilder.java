// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: builds a resource value directly.
package com.caltalix.commons.gdx.resources;

public interface ResourceBuilder<T> {

	/**
	 * True when every get of the resource should build a new value.
	 */
	boolean isVolatile();

	T build();

}
