// Stand-in for the unavailable com.caltalix.commons.reflection library: an injector that fills fields by name from bound values.
package com.caltalix.commons.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Injector {

	private static final Object UNBOUND = new Object();
	private static final Map<Class<?>, Field[]> injectableFields = new ConcurrentHashMap<Class<?>, Field[]>();

	private final Injector parent;
	private final Map<String, Object> bindings = new HashMap<String, Object>();

	public Injector() {
		this(null);
	}

	private Injector(Injector parent) {
		this.parent = parent;
	}

	public void bind(String name, Object value) {
		bindings.put(name, value);
	}

	public Injector createChildInjector() {
		return new Injector(this);
	}

	public <T> T getInstance(Class<T> type) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return injectMembers(constructor.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Can't create " + type.getName() + " with its no-arg constructor", e);
		}
	}

	public <T> T injectMembers(T instance) {
		for (Field field : fieldsOf(instance.getClass())) {
			Object value = "injector".equals(field.getName()) ? this : lookup(field.getName());
			if (value == UNBOUND || !accepts(field.getType(), value))
				continue;
			try {
				field.set(instance, value);
			} catch (IllegalAccessException e) {
				throw new RuntimeException("Can't inject " + field, e);
			}
		}
		return instance;
	}

	private Object lookup(String name) {
		for (Injector injector = this; injector != null; injector = injector.parent)
			if (injector.bindings.containsKey(name))
				return injector.bindings.get(name);
		return UNBOUND;
	}

	private static boolean accepts(Class<?> type, Object value) {
		if (value == null)
			return !type.isPrimitive();
		if (!type.isPrimitive())
			return type.isInstance(value);
		Class<?> boxed = value.getClass();
		return (type == int.class && boxed == Integer.class) || (type == float.class && boxed == Float.class) || (type == boolean.class && boxed == Boolean.class)
				|| (type == long.class && boxed == Long.class) || (type == double.class && boxed == Double.class) || (type == short.class && boxed == Short.class)
				|| (type == byte.class && boxed == Byte.class) || (type == char.class && boxed == Character.class);
	}

	private static boolean isLibraryClass(Class<?> type) {
		String name = type.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("com.badlogic.");
	}

	private static Field[] fieldsOf(Class<?> type) {
		Field[] fields = injectableFields.get(type);
		if (fields != null)
			return fields;
		ArrayList<Field> list = new ArrayList<Field>();
		// Only the game's own classes (and stand-ins) are injected; library superclasses such as an Actor keep their state.
		for (Class<?> c = type; c != null && !isLibraryClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic())
					continue;
				field.setAccessible(true);
				list.add(field);
			}
		}
		fields = list.toArray(new Field[list.size()]);
		injectableFields.put(type, fields);
		return fields;
	}
}
