// Stand-in for the unavailable com.caltalix.properties library: properties read and written straight on an object's fields.
package com.caltalix.properties;

import java.lang.reflect.Field;

public class Properties {

	public interface Property<T> {

		T get();

		void set(T value);
	}

	/** A property over the named field of owner, private or inherited ones included. */
	public static <T> Property<T> internalProperty(final Object owner, String fieldName) {
		final Field field = findField(owner.getClass(), fieldName);
		return new Property<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				try {
					return (T) field.get(owner);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void set(T value) {
				try {
					field.set(owner, value);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	private static Field findField(Class<?> type, String fieldName) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// keep looking in the superclass
			}
		}
		throw new IllegalArgumentException("No field " + fieldName + " in " + type.getName());
	}
}
