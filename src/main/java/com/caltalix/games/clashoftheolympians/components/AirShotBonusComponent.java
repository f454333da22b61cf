/*
 * Artemis component carrying one airShot flag, false by default. get() fetches it by the type id
 * looked up once at class load.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class AirShotBonusComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(AirShotBonusComponent.class).getId();
	
	public boolean airShot = false;
	
	public static AirShotBonusComponent get(Entity entity) {
		return (AirShotBonusComponent) entity.getComponent(type);
	}
	
}
