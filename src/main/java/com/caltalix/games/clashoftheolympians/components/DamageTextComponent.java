/*
 * Artemis marker component with no fields; only its presence on an entity carries meaning.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class DamageTextComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(DamageTextComponent.class).getId();
	
	public static DamageTextComponent get(Entity e) {
		return (DamageTextComponent) e.getComponent(type);
	}
	
}
