// Stand-in for the unavailable caltalix commons-artemis library: marks the entity as drawn, on which layer and whether it is visible.
package com.caltalix.commons.artemis.components;

import com.artemis.Component;
import com.artemis.ComponentTypeManager;
import com.artemis.Entity;
import com.caltalix.commons.artemis.render.Renderable;

public class RenderableComponent extends Component {

	public static final int type = ComponentTypeManager.getTypeFor(RenderableComponent.class).getId();

	public static RenderableComponent get(Entity e) {
		return (RenderableComponent) e.getComponent(type);
	}

	public final Renderable renderable;

	public RenderableComponent(int layer) {
		this.renderable = new Renderable(layer);
	}

}
