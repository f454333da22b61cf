/*
 * Artemis component wrapping a Damage reference given at construction. get() fetches it from an
 * entity through its registered type id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.games.clashoftheolympians.Damage;

public class DamageComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(DamageComponent.class).getId();
	
	public Damage damage;
	
	public static DamageComponent get(Entity e) {
		return (DamageComponent) e.getComponent(type);
	}
	
	public DamageComponent(Damage damage) {
		this.damage = damage;
	}
	
}
