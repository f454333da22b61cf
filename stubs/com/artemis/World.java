// Stand-in for the unavailable Artemis entity framework: the world that owns entities and systems and replays entity changes at each loop start.
package com.artemis;

import java.util.ArrayList;

import com.artemis.utils.Bag;
import com.badlogic.gdx.utils.IntArray;

public class World {

	static final int ADD = 0, ENABLE = 1, DISABLE = 2, DELETE = 3;

	private final ArrayList<EntitySystem> systems = new ArrayList<EntitySystem>();
	private final Bag<Entity> entities = new Bag<Entity>();
	private final ArrayList<Entity> pendingEntities = new ArrayList<Entity>();
	private final IntArray pendingOperations = new IntArray();
	private final TagManager tagManager = new TagManager();
	private final GroupManager groupManager = new GroupManager();
	private float delta;
	private int nextEntityId;

	public Entity createEntity() {
		return new Entity(this, nextEntityId++);
	}

	public void addSystem(EntitySystem system) {
		system.world = this;
		systems.add(system);
	}

	/**
	 * The first added system of the given class, or null.
	 */
	public <T extends EntitySystem> T getSystem(Class<T> type) {
		for (int i = 0; i < systems.size(); i++)
			if (type.isInstance(systems.get(i)))
				return type.cast(systems.get(i));
		return null;
	}

	public void initialize() {
		for (int i = 0; i < systems.size(); i++)
			systems.get(i).initialize();
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public GroupManager getGroupManager() {
		return groupManager;
	}

	/**
	 * Delta of the current loop, in seconds.
	 */
	public float getDelta() {
		return delta;
	}

	public void setDelta(float delta) {
		this.delta = delta;
	}

	/**
	 * Entities added to the world and not deleted, enabled or not.
	 */
	public int getEntityCount() {
		return entities.size();
	}

	void queue(Entity e, int operation) {
		pendingEntities.add(e);
		pendingOperations.add(operation);
	}

	/**
	 * Replays, in order, the adds, enables, disables and deletes asked since the last loop, so the
	 * systems are told about them outside their own processing. An entity is added as enabled or
	 * not as it is now; changes asked while replaying are replayed too.
	 */
	public void loopStart() {
		for (int i = 0; i < pendingEntities.size(); i++) {
			Entity e = pendingEntities.get(i);
			switch (pendingOperations.get(i)) {
			case ADD:
				if (e.inWorld || e.deleted)
					break;
				e.inWorld = true;
				entities.add(e);
				for (int j = 0; j < systems.size(); j++) {
					EntitySystem system = systems.get(j);
					if (system.accepts(e)) {
						e.systems.add(system);
						system.added(e);
					}
				}
				if (e.enabled)
					setSystemsEnabled(e, true);
				break;
			case ENABLE:
				setSystemsEnabled(e, true);
				break;
			case DISABLE:
				setSystemsEnabled(e, false);
				break;
			case DELETE:
				if (!e.inWorld)
					break;
				setSystemsEnabled(e, false);
				for (int j = 0; j < e.systems.size(); j++)
					e.systems.get(j).removed(e);
				e.systems.clear();
				entities.remove(e);
				e.inWorld = false;
				break;
			}
		}
		pendingEntities.clear();
		pendingOperations.clear();
	}

	private void setSystemsEnabled(Entity e, boolean enabled) {
		if (!e.inWorld || e.systemsEnabled == enabled)
			return;
		e.systemsEnabled = enabled;
		for (int j = 0; j < e.systems.size(); j++) {
			if (enabled)
				e.systems.get(j).enable(e);
			else
				e.systems.get(j).disable(e);
		}
	}

	/**
	 * Tells the systems to release what they hold (bodies, worlds), for when the world is thrown
	 * away.
	 */
	public void dispose() {
		for (int i = 0; i < systems.size(); i++)
			systems.get(i).dispose();
	}

}
