// Stand-in for the unavailable Artemis entity framework: keeps the entities of each named group.
package com.artemis;

import java.util.HashMap;
import java.util.Map;

import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;

public class GroupManager {

	private final Map<String, Bag<Entity>> groups = new HashMap<String, Bag<Entity>>();

	public void add(String group, Entity e) {
		Bag<Entity> entities = groups.get(group);
		if (entities == null)
			groups.put(group, entities = new Bag<Entity>());
		if (!entities.contains(e))
			entities.add(e);
	}

	public void remove(String group, Entity e) {
		Bag<Entity> entities = groups.get(group);
		if (entities != null)
			entities.remove(e);
	}

	public ImmutableBag<Entity> getEntities(String group) {
		Bag<Entity> entities = groups.get(group);
		if (entities == null)
			groups.put(group, entities = new Bag<Entity>());
		return entities;
	}

}
