/*
 * Artemis component holding two counters, hitsLeft and enemiesHit, both zero until set. get()
 * fetches it by type id.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class HeraclesShotComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(HeraclesShotComponent.class).getId();
	
	public int hitsLeft;
	public int enemiesHit;
	
	public static HeraclesShotComponent get(Entity entity) {
		return (HeraclesShotComponent) entity.getComponent(type);
	}
	
}
