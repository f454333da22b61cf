// Stand-in for the unavailable caltalix commons-artemis library: removes entities whose AliveComponent time has run out.
package com.caltalix.commons.artemis.systems;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.caltalix.commons.artemis.components.AliveComponent;
import com.caltalix.commons.artemis.utils.EntityStore;

public class AliveSystem extends EntitySystem {

	public AliveSystem() {
		super(AliveComponent.class);
	}

	/**
	 * Time is counted in seconds; an entity whose time is up goes back to its store, or is
	 * deleted when it has none.
	 */
	@Override
	protected void processEntities() {
		float delta = world.getDelta();
		ImmutableBag<Entity> entities = getActives();
		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			AliveComponent aliveComponent = AliveComponent.get(e);
			aliveComponent.setTime(aliveComponent.getTime() - delta);
			if (aliveComponent.getTime() <= 0f && e.isEnabled())
				EntityStore.freeOrDelete(e);
		}
	}

}
