// Stand-in for the unavailable caltalix commons-artemis library: puts each enabled owned entity in its owner's ContainerComponent, and takes it out when disabled.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.badlogic.gdx.utils.ObjectMap;
import com.caltalix.commons.artemis.components.ContainerComponent;
import com.caltalix.commons.artemis.components.OwnerComponent;

public class OwnerSystem extends EntitySystem {

	private final ObjectMap<Entity, ContainerComponent> containers = new ObjectMap<Entity, ContainerComponent>();

	public OwnerSystem() {
		super(OwnerComponent.class);
	}

	@Override
	protected void enabled(Entity e) {
		Entity owner = OwnerComponent.get(e).getOwner();
		ContainerComponent container = owner != null ? ContainerComponent.get(owner) : null;
		if (container == null)
			return;
		container.children.add(e);
		containers.put(e, container);
	}

	@Override
	protected void disabled(Entity e) {
		ContainerComponent container = containers.remove(e);
		if (container != null)
			container.children.removeValue(e, true);
	}

}
