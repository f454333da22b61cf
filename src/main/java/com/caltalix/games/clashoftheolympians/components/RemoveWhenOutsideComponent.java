/*
 * Artemis marker component with no data; only its presence on an entity matters to callers of
 * get().
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class RemoveWhenOutsideComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(RemoveWhenOutsideComponent.class).getId();
	
	public static RemoveWhenOutsideComponent get(Entity e) {
		return (RemoveWhenOutsideComponent) e.getComponent(type);
	}
	
}
