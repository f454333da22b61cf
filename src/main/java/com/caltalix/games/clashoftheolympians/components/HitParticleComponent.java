/*
 * Artemis component holding a counter that starts at zero. get() retrieves it through the
 * registered type id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class HitParticleComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(HitParticleComponent.class).getId();
	
	public int count = 0;
	
	public static HitParticleComponent get(Entity e) {
		return (HitParticleComponent) e.getComponent(type);
	}
	
}
