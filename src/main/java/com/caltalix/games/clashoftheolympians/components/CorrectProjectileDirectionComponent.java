/*
 * Artemis marker component with no data: only its presence on an entity matters. get() finds it by
 * the class-load type id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class CorrectProjectileDirectionComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(CorrectProjectileDirectionComponent.class).getId();
	
	public static CorrectProjectileDirectionComponent get(Entity entity) {
		return (CorrectProjectileDirectionComponent) entity.getComponent(type);
	}
	
}
