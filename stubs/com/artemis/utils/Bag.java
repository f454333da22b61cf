// Stand-in for the unavailable Artemis entity framework: a growable array that keeps insertion order.
package com.artemis.utils;

import java.util.Arrays;

public class Bag<E> implements ImmutableBag<E> {

	private Object[] data = new Object[16];
	private int size;

	@SuppressWarnings("unchecked")
	public E get(int index) {
		return (E) data[index];
	}

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public void add(E e) {
		if (size == data.length)
			data = Arrays.copyOf(data, size * 2);
		data[size++] = e;
	}

	public boolean contains(E e) {
		for (int i = 0; i < size; i++)
			if (data[i] == e)
				return true;
		return false;
	}

	public boolean remove(E e) {
		for (int i = 0; i < size; i++) {
			if (data[i] == e) {
				// Shifts the later elements down so order is kept, unlike Artemis's Bag, which
				// moves its last element into the gap.
				System.arraycopy(data, i + 1, data, i, size - i - 1);
				data[--size] = null;
				return true;
			}
		}
		return false;
	}

	public void clear() {
		Arrays.fill(data, 0, size, null);
		size = 0;
	}

}
