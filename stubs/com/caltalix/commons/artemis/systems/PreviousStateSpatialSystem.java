// Stand-in for the unavailable caltalix commons-artemis library: keeps each spatial as it was before the update, to draw between the two states.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.caltalix.commons.artemis.components.PreviousStateSpatialComponent;
import com.caltalix.commons.artemis.components.SpatialComponent;

public class PreviousStateSpatialSystem extends EntitySystem {

	public PreviousStateSpatialSystem() {
		super(PreviousStateSpatialComponent.class, SpatialComponent.class);
	}

	/**
	 * A reused entity starts from where it was put, not from where it was in its last life.
	 */
	@Override
	protected void enabled(Entity e) {
		PreviousStateSpatialComponent.get(e).setSpatial(SpatialComponent.get(e).getSpatial());
	}

	@Override
	protected void processEntities() {
		ImmutableBag<Entity> entities = getActives();
		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			PreviousStateSpatialComponent.get(e).setSpatial(SpatialComponent.get(e).getSpatial());
		}
	}

}
