// Stand-in for the unavailable com.caltalix.commons library: array helpers.
package com.caltalix.commons.utils;

public class ArrayUtils {

	public static <T> void swap(T[] array, int i, int j) {
		T item = array[i];
		array[i] = array[j];
		array[j] = item;
	}
}
