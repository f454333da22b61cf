// Stand-in for the unavailable Artemis entity framework: hands out one type (with a small id) per component class.
package com.artemis;

import java.util.HashMap;
import java.util.Map;

public class ComponentTypeManager {

	private static final Map<Class<? extends Component>, ComponentType> types = new HashMap<Class<? extends Component>, ComponentType>();

	public static synchronized ComponentType getTypeFor(Class<? extends Component> c) {
		ComponentType type = types.get(c);
		if (type == null) {
			type = new ComponentType(types.size());
			types.put(c, type);
		}
		return type;
	}

}
