/*
 * Artemis component holding a SpecialPower reference given at construction. get() fetches it from
 * an entity through the type id looked up once at class load.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.games.clashoftheolympians.SpecialPower;

public class SpecialPowerComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(SpecialPowerComponent.class).getId();
	
	public SpecialPower specialPower;
	
	public static SpecialPowerComponent get(Entity entity) {
		return (SpecialPowerComponent) entity.getComponent(type);
	}
	
	public SpecialPowerComponent(SpecialPower specialPower) {
		this.specialPower = specialPower;
	}
	
}
