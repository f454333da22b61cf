/*
 * Artemis component owning its own Color instance. The constructor copies the argument's channels,
 * so later changes to the passed color have no effect here.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;

public class ColorComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(ColorComponent.class).getId();
	
	private Color color = new Color();
	
	public static ColorComponent get(Entity e) {
		return (ColorComponent) e.getComponent(type);
	}
	
	public ColorComponent(Color color) {
		this.color.set(color);
	}
	
	/**
	 * Defaults to white. getColor() returns the internal instance, so callers can tint it in
	 * place.
	 */
	public ColorComponent() {
		this(Color.WHITE);
	}
	
	public Color getColor() {
		return color;
	}
	
}
