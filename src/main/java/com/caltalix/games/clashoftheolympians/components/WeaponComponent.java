/*
 * Attaches a Weapon to an entity; the reference is given at construction and stays public, so it
 * can be swapped later. get finds the component by its cached type id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.games.clashoftheolympians.Weapon;

public class WeaponComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(WeaponComponent.class).getId();
	
	public Weapon weapon;
	
	public static WeaponComponent get(final Entity e) {
		return (WeaponComponent) e.getComponent(type);
	}
	
	public WeaponComponent (Weapon weapon) {
		this.weapon = weapon;
	}
	
}
