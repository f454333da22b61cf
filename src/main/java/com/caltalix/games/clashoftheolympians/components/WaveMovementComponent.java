/*
 * Stores two floats, amplitude and frequencyFactor, which stay zero until set; get looks the
 * component up on an entity by the type id resolved at class load.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class WaveMovementComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(WaveMovementComponent.class).getId();
	
	public static WaveMovementComponent get(final Entity e) {
		return (WaveMovementComponent) e.getComponent(type);
	}
	
	public float amplitude;
	
	public float frequencyFactor;
	
}
