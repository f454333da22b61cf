// Stand-in for the unavailable caltalix commons-artemis library: parameters that read through to other parameters, keeping their own puts apart.
package com.caltalix.commons.artemis.templates;

import java.util.HashMap;
import java.util.Map;

import com.caltalix.componentsengine.utils.Parameters;

public class ParametersDelegateImpl implements Parameters {

	private final Map<String, Object> values = new HashMap<String, Object>();
	private Parameters parameters;

	/**
	 * Reads go to the given parameters (may be null) unless a value was put here; earlier puts are
	 * dropped.
	 */
	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
		values.clear();
	}

	@Override
	public <T> T get(String id) {
		return get(id, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(String id, T defaultValue) {
		if (values.containsKey(id))
			return (T) values.get(id);
		return parameters != null ? parameters.get(id, defaultValue) : defaultValue;
	}

	@Override
	public ParametersDelegateImpl put(String id, Object value) {
		values.put(id, value);
		return this;
	}

	@Override
	public void clear() {
		values.clear();
		parameters = null;
	}

}
