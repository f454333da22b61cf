// Stand-in for the unavailable com.caltalix.componentsengine library: a set kept in insertion order and reachable by index.
package com.caltalix.componentsengine.utils;

import java.util.ArrayList;
import java.util.HashSet;

public class RandomAccessSet<T> {

	private final ArrayList<T> items = new ArrayList<T>();
	private final HashSet<T> contained = new HashSet<T>();

	/** Adding an element already in the set changes nothing. */
	public void add(T item) {
		if (contained.add(item))
			items.add(item);
	}

	public void remove(T item) {
		if (contained.remove(item))
			items.remove(item);
	}

	public T get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}
}
