// Stand-in for the unavailable caltalix commons-artemis library: counts the enabled entities of the world, and the most seen at once.
package com.caltalix.commons.artemis.systems;

import com.artemis.EntitySystem;

public class ActiveEntitiesCounterSystem extends EntitySystem {

	private int maxActiveEntities;

	@Override
	protected void processEntities() {
		maxActiveEntities = Math.max(maxActiveEntities, getActiveEntitiesCount());
	}

	public int getActiveEntitiesCount() {
		return getActives().size();
	}

	public int getMaxActiveEntitiesCount() {
		return maxActiveEntities;
	}

}
