// Stand-in for the unavailable caltalix commons-artemis library: registers the tag of each enabled entity in the world's tag manager.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.caltalix.commons.artemis.components.TagComponent;

public class TagSystem extends EntitySystem {

	public TagSystem() {
		super(TagComponent.class);
	}

	@Override
	protected void enabled(Entity e) {
		world.getTagManager().register(TagComponent.get(e).tag, e);
	}

	@Override
	protected void disabled(Entity e) {
		world.getTagManager().unregister(TagComponent.get(e).tag, e);
	}

}
