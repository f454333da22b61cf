/*
 * Artemis component owning a fresh Multishot instance whose counters start at zero. get() fetches
 * it by type id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class MultishotComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(MultishotComponent.class).getId();

	public Multishot multishot = new Multishot(); 
	
	public static MultishotComponent get(Entity entity) {
		return (MultishotComponent) entity.getComponent(type);
	}
	
}
