/*
 * Artemis component referencing a Creeps.CreepValues. No constructor assigns it, so the field
 * stays null until someone sets it.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.games.clashoftheolympians.Creeps;

public class CreepDataComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(CreepDataComponent.class).getId();
	
	public Creeps.CreepValues creepValues;
	
	public static CreepDataComponent get(Entity entity) {
		return (CreepDataComponent) entity.getComponent(type);
	}
	
}
