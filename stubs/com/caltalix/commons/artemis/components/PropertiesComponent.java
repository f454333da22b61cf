// Stand-in for the unavailable caltalix commons-artemis library: named values kept on the entity.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import java.util.HashMap;
import java.util.Map;

public class PropertiesComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(PropertiesComponent.class).getId();

	public static PropertiesComponent get(Entity e) {
		return (PropertiesComponent) e.getComponent(type);
	}

	public final Map<String, Object> properties = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		return (T) properties.get(key);
	}

	public void put(String key, Object value) {
		properties.put(key, value);
	}

}
