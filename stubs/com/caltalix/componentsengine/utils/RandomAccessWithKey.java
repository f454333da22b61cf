// Stand-in for the unavailable com.caltalix.componentsengine library: key/value pairs reachable by index.
package com.caltalix.componentsengine.utils;

public interface RandomAccessWithKey<K, V> {

	int size();

	V get(int index);

	K getKey(int index);
}
