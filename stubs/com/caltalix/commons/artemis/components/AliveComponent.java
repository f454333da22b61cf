// Stand-in for the unavailable caltalix commons-artemis library: how many seconds the entity has left before AliveSystem removes it.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;

public class AliveComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(AliveComponent.class).getId();

	public static AliveComponent get(Entity e) {
		return (AliveComponent) e.getComponent(type);
	}

	private float time;

	public AliveComponent(float time) {
		this.time = time;
	}

	/**
	 * Seconds left.
	 */
	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

}
