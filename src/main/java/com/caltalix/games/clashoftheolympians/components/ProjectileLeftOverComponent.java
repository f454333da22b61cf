/*
 * Artemis component storing InstantiationValues given at construction. get() returns it from an
 * entity through the type id that ComponentTypeManager assigns when the class loads.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.commons.gdx.artemis.InstantiationValues;

/**
 * There is something to be instantiated from this projectiles.
 * 
 */
public class ProjectileLeftOverComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(ProjectileLeftOverComponent.class).getId();

	public InstantiationValues instantiationValues;

	public static ProjectileLeftOverComponent get(Entity e) {
		return (ProjectileLeftOverComponent) e.getComponent(type);
	}

	public ProjectileLeftOverComponent(InstantiationValues instantiationValues) {
		this.instantiationValues = instantiationValues;
	}

}
