// Stand-in for the unavailable Artemis entity framework: a system that follows the entities having all its component types.
package com.artemis;

import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;

public abstract class EntitySystem {

	protected World world;
	private final int[] types;
	private final Bag<Entity> actives = new Bag<Entity>();

	@SafeVarargs
	public EntitySystem(Class<? extends Component>... componentTypes) {
		types = new int[componentTypes.length];
		for (int i = 0; i < componentTypes.length; i++)
			types[i] = ComponentTypeManager.getTypeFor(componentTypes[i]).getId();
	}

	boolean accepts(Entity e) {
		for (int type : types)
			if (e.getComponent(type) == null)
				return false;
		return true;
	}

	final void enable(Entity e) {
		actives.add(e);
		enabled(e);
	}

	final void disable(Entity e) {
		actives.remove(e);
		disabled(e);
	}

	/**
	 * Processes the enabled entities, when checkProcessing allows it.
	 */
	public final void process() {
		if (checkProcessing())
			processEntities();
	}

	/**
	 * The enabled entities of this system, in the order they were enabled.
	 */
	protected ImmutableBag<Entity> getActives() {
		return actives;
	}

	protected void initialize() {
	}

	protected boolean checkProcessing() {
		return true;
	}

	protected void processEntities() {
	}

	/**
	 * Called once when a matching entity enters the world, enabled or not.
	 */
	protected void added(Entity e) {
	}

	/**
	 * Called once when the entity is deleted from the world, after disabled.
	 */
	protected void removed(Entity e) {
	}

	protected void enabled(Entity e) {
	}

	protected void disabled(Entity e) {
	}

	protected void dispose() {
	}

}
