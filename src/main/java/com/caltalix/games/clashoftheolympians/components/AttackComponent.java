/*
 * Artemis component holding an attack distance fixed at construction. get() reads it from an
 * entity by the type id registered with ComponentTypeManager.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class AttackComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(AttackComponent.class).getId();
	
	public float distance;
	
	public static AttackComponent get(Entity entity) {
		return (AttackComponent) entity.getComponent(type);
	}
	
	public AttackComponent(float distance) {
		this.distance = distance;
	}
	
}
