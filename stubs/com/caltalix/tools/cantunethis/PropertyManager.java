// Stand-in for the unavailable com.caltalix.tools.cantunethis library: the registry of properties that can be tuned while the game runs.
package com.caltalix.tools.cantunethis;

import java.util.LinkedHashMap;
import java.util.Map;

import com.caltalix.tools.cantunethis.properties.TunablePropertyBuilder.TunableProperty;

public class PropertyManager {

	private final Map<String, TunableProperty> properties = new LinkedHashMap<String, TunableProperty>();

	public void register(String name, TunableProperty property) {
		properties.put(name, property);
	}
}
