// Stand-in for the unavailable caltalix commons-artemis library: the spatial as it was at the start of the last update, to draw between it and the current one.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.commons.gdx.games.Spatial;
import com.caltalix.commons.gdx.games.SpatialImpl;

public class PreviousStateSpatialComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(PreviousStateSpatialComponent.class).getId();

	public static PreviousStateSpatialComponent get(Entity e) {
		return (PreviousStateSpatialComponent) e.getComponent(type);
	}

	private SpatialImpl spatial;

	public Spatial getSpatial() {
		return spatial;
	}

	/**
	 * Copies the given spatial, so drawing starts again from it with no interpolation.
	 */
	public void setSpatial(Spatial spatial) {
		if (this.spatial == null)
			this.spatial = new SpatialImpl(spatial);
		else
			this.spatial.set(spatial);
	}

}
