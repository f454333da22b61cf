// Stand-in for the unavailable caltalix commons-artemis library: the entity store the entity came from, to give it back with store.free(e).
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.commons.artemis.utils.EntityStore;

public class StoreComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(StoreComponent.class).getId();

	public static StoreComponent get(Entity e) {
		return (StoreComponent) e.getComponent(type);
	}

	public final EntityStore store;

	public StoreComponent(EntityStore store) {
		this.store = store;
	}

}
