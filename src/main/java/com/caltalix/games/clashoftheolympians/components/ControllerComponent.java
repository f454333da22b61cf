/*
 * Artemis component holding a reference to a Controller rather than a copy. Changes made to the
 * controller elsewhere are therefore seen through this component.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.games.clashoftheolympians.Controller;

public class ControllerComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(ControllerComponent.class).getId();
	
	public Controller controller;
	
	public static ControllerComponent get(Entity e) {
		return (ControllerComponent) e.getComponent(type);
	}
	
	public ControllerComponent(Controller controller) {
		this.controller = controller;
	}
	
}
