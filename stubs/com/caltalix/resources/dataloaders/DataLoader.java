// Stand-in for the unavailable com.caltalix.resources library: builds a resource value and releases it.
package com.caltalix.resources.dataloaders;

import com.badlogic.gdx.utils.Disposable;

public interface DataLoader<T> {

	T load();

	default Object getMetaData() {
		return null;
	}

	/**
	 * Releases a value this loader built; disposable values are disposed.
	 */
	default void unload(T value) {
		if (value instanceof Disposable)
			((Disposable) value).dispose();
	}

}
