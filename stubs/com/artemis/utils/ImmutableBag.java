// Stand-in for the unavailable Artemis entity framework: a read-only indexed collection.
package com.artemis.utils;

public interface ImmutableBag<E> {

	E get(int index);

	int size();

	boolean isEmpty();

}
