// Stand-in for the unavailable com.caltalix.componentsengine library: Parameters kept in a map, with chainable put.
package com.caltalix.componentsengine.utils;

import java.util.HashMap;
import java.util.Map;

public class ParametersWrapper implements Parameters {

	private final Map<String, Object> values = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(String id) {
		return (T) values.get(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(String id, T defaultValue) {
		return values.containsKey(id) ? (T) values.get(id) : defaultValue;
	}

	@Override
	public ParametersWrapper put(String id, Object value) {
		values.put(id, value);
		return this;
	}

	@Override
	public void clear() {
		values.clear();
	}
}
