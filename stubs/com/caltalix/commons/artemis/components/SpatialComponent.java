// Stand-in for the unavailable caltalix commons-artemis library: where the entity is (position, angle, size).
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.caltalix.commons.gdx.games.Spatial;

public class SpatialComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(SpatialComponent.class).getId();

	public static SpatialComponent get(Entity e) {
		return (SpatialComponent) e.getComponent(type);
	}

	private Spatial spatial;

	public SpatialComponent(Spatial spatial) {
		this.spatial = spatial;
	}

	public Spatial getSpatial() {
		return spatial;
	}

	public void setSpatial(Spatial spatial) {
		this.spatial = spatial;
	}

	public Vector2 getPosition() {
		return spatial.getPosition();
	}

}
