// Stand-in for the unavailable com.caltalix.componentsengine library: named parameters handed to game states and entity templates.
package com.caltalix.componentsengine.utils;

public interface Parameters {

	<T> T get(String id);

	/** The default is returned only when nothing was put under the id. */
	<T> T get(String id, T defaultValue);

	Parameters put(String id, Object value);

	void clear();
}
