// Stand-in for the unavailable com.caltalix.tools.cantunethis library: builds a tunable property with named constraints (min, max, scale).
package com.caltalix.tools.cantunethis.properties;

import java.util.LinkedHashMap;
import java.util.Map;

import com.caltalix.properties.Properties.Property;

public class TunablePropertyBuilder {

	public static class TunableProperty {

		public final Property<?> property;
		public final Map<String, Object> constraints;

		TunableProperty(Property<?> property, Map<String, Object> constraints) {
			this.property = property;
			this.constraints = constraints;
		}
	}

	private final Property<?> property;
	private final Map<String, Object> constraints = new LinkedHashMap<String, Object>();

	private TunablePropertyBuilder(Property<?> property) {
		this.property = property;
	}

	public static TunablePropertyBuilder tunableProperty(Property<?> property) {
		return new TunablePropertyBuilder(property);
	}

	public TunablePropertyBuilder constraint(String name, Object value) {
		constraints.put(name, value);
		return this;
	}

	public TunableProperty build() {
		return new TunableProperty(property, new LinkedHashMap<String, Object>(constraints));
	}
}
