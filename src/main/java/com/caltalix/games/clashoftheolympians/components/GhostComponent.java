/*
 * Artemis component with a dead flag that starts false. get() retrieves it from an entity through
 * its type id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class GhostComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(GhostComponent.class).getId();
	
	public boolean dead = false;

	public static GhostComponent get(Entity e) {
		return (GhostComponent) e.getComponent(type);
	}

}
