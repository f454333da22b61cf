/*
 * Artemis component holding a gravity vector set from two floats. The vector reference is final,
 * but its x and y can still be changed in place.
 */
package com.caltalix.games.clashoftheolympians.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;

public class GravityComponent extends Component {
	
	public static final int type = ComponentTypeManager.getTypeFor(GravityComponent.class).getId();
	
	public final Vector2 gravity = new Vector2();
	
	public static GravityComponent get(Entity e) {
		return (GravityComponent) e.getComponent(type);
	}
	
	public GravityComponent(float gx, float gy) {
		gravity.x = gx;
		gravity.y = gy;
	}

}
