// Stand-in for the unavailable caltalix commons-artemis library: when an entity with a ContainerComponent goes, the entities it owns go with it.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.utils.Array;
import com.caltalix.commons.artemis.components.ContainerComponent;
import com.caltalix.commons.artemis.utils.EntityStore;

public class ContainerSystem extends EntitySystem {

	public ContainerSystem() {
		super(ContainerComponent.class);
	}

	/**
	 * Each owned entity goes back to its store, or is deleted when it has none.
	 */
	@Override
	protected void disabled(Entity e) {
		Array<Entity> children = ContainerComponent.get(e).children;
		for (int i = 0; i < children.size; i++)
			EntityStore.freeOrDelete(children.get(i));
		children.clear();
	}

}
