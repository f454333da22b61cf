/*
 * Artemis component holding a Color transition passed at construction and an enabled flag that
 * starts true. get() finds it by the registered type id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.caltalix.animation4j.transitions.Transition;

public class DecorationLeftOverComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(DecorationLeftOverComponent.class).getId();

	public boolean enabled = true;

	public Transition<Color> transition;

	public static DecorationLeftOverComponent get(Entity e) {
		return (DecorationLeftOverComponent) e.getComponent(type);
	}

	public DecorationLeftOverComponent(Transition<Color> transition) {
		this.transition = transition;
	}

}
