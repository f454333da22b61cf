/*
 * Artemis component pairing HitAreaData with a current frame starting at 0. It also has fields for
 * a previous position and previous frame, which start at zero.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class HitAreaAnimationComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(HitAreaAnimationComponent.class).getId();
	
	public HitAreaData hitAreaData;
	
	public int frame = 0;
	
	public float previousX;
	public float previousY;
	public int previousFrame;
	
	public static HitAreaAnimationComponent get(Entity entity) {
		return (HitAreaAnimationComponent) entity.getComponent(type);
	}
	
	public HitAreaAnimationComponent(HitAreaData hitAreaData) {
		this.hitAreaData = hitAreaData;
	}
	
}
