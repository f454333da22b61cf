// Stand-in for the unavailable Artemis entity framework: finds an entity by its unique tag.
package com.artemis;

import java.util.HashMap;
import java.util.Map;

public class TagManager {

	private final Map<String, Entity> entities = new HashMap<String, Entity>();

	public void register(String tag, Entity e) {
		entities.put(tag, e);
	}

	public void unregister(String tag, Entity e) {
		if (entities.get(tag) == e)
			entities.remove(tag);
	}

	public Entity getEntity(String tag) {
		return entities.get(tag);
	}

}
