// Stand-in for the unavailable caltalix commons-artemis library: keeps each enabled entity in the world group named by its GroupComponent.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.caltalix.commons.artemis.components.GroupComponent;

public class GroupSystem extends EntitySystem {

	public GroupSystem() {
		super(GroupComponent.class);
	}

	@Override
	protected void enabled(Entity e) {
		world.getGroupManager().add(GroupComponent.get(e).group, e);
	}

	@Override
	protected void disabled(Entity e) {
		world.getGroupManager().remove(GroupComponent.get(e).group, e);
	}

}
