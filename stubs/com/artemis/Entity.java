// Stand-in for the unavailable Artemis entity framework: an entity, a bag of components that the world's systems process.
package com.artemis;

import java.util.Arrays;

import com.artemis.utils.Bag;

public class Entity {

	private final World world;
	private final int id;
	private Component[] components = new Component[16];

	boolean enabled = true;
	boolean deleted;
	boolean inWorld;
	boolean systemsEnabled;
	final Bag<EntitySystem> systems = new Bag<EntitySystem>();

	Entity(World world, int id) {
		this.world = world;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void addComponent(Component component) {
		Class<?> c = component.getClass();
		while (c.getSuperclass() != Component.class)
			c = c.getSuperclass();
		@SuppressWarnings("unchecked")
		int type = ComponentTypeManager.getTypeFor((Class<? extends Component>) c).getId();
		if (type >= components.length)
			components = Arrays.copyOf(components, Math.max(type + 1, components.length * 2));
		components[type] = component;
	}

	public Component getComponent(int type) {
		return type < components.length ? components[type] : null;
	}

	/**
	 * Adds the entity to the world; its systems see it when the world starts its next loop.
	 */
	public void refresh() {
		world.queue(this, World.ADD);
	}

	public void delete() {
		if (deleted)
			return;
		deleted = true;
		enabled = false;
		world.queue(this, World.DELETE);
	}

	/**
	 * The systems are told at the world's next loop start; before the entity is in the world this
	 * only decides how it is added.
	 */
	public void enable() {
		if (deleted)
			return;
		enabled = true;
		if (inWorld)
			world.queue(this, World.ENABLE);
	}

	public void disable() {
		if (deleted)
			return;
		enabled = false;
		if (inWorld)
			world.queue(this, World.DISABLE);
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String toString() {
		return "Entity[" + id + "]";
	}

}
