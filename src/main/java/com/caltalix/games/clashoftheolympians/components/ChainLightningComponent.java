/*
 * Artemis component for chain lightning state: a damage value, targets stored in an int-keyed map
 * with initial capacity 16, and a bounce counter starting at zero.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.utils.IntMap;

public class ChainLightningComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(ChainLightningComponent.class).getId();
	
	public float damage;
	public IntMap<Entity> targets = new IntMap<Entity>(16);
	public int bounces = 0;
	
	public static ChainLightningComponent get(Entity entity) {
		return (ChainLightningComponent) entity.getComponent(type);
	}
	
}
