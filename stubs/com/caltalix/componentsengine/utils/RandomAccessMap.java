// Stand-in for the unavailable com.caltalix.componentsengine library: a map whose values can also be walked by index without allocation.
package com.caltalix.componentsengine.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RandomAccessMap<K, V> implements RandomAccessWithKey<K, V> {

	private final ArrayList<K> keys = new ArrayList<K>();
	private final ArrayList<V> values = new ArrayList<V>();
	private final Map<K, Integer> indexes = new HashMap<K, Integer>();

	public void put(K key, V value) {
		Integer index = indexes.get(key);
		if (index != null) {
			values.set(index, value);
			return;
		}
		indexes.put(key, keys.size());
		keys.add(key);
		values.add(value);
	}

	public V get(K key) {
		Integer index = indexes.get(key);
		return index == null ? null : values.get(index);
	}

	public boolean containsKey(K key) {
		return indexes.containsKey(key);
	}

	/** The last pair takes the removed one's index. */
	public V remove(K key) {
		Integer index = indexes.remove(key);
		if (index == null)
			return null;
		V removed = values.get(index);
		int last = keys.size() - 1;
		if (index != last) {
			K lastKey = keys.get(last);
			keys.set(index, lastKey);
			values.set(index, values.get(last));
			indexes.put(lastKey, index);
		}
		keys.remove(last);
		values.remove(last);
		return removed;
	}

	@Override
	public int size() {
		return keys.size();
	}

	@Override
	public V get(int index) {
		return values.get(index);
	}

	@Override
	public K getKey(int index) {
		return keys.get(index);
	}
}
