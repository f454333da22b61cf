/*
 * Carries no fields; its type id is resolved once when the class loads, and get fetches an
 * entity's component by that id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class UpdateAnimationComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(UpdateAnimationComponent.class).getId();
	
	public static UpdateAnimationComponent get(final Entity e) {
		return (UpdateAnimationComponent) e.getComponent(type);
	}
	
}
