// Stand-in for the unavailable caltalix commons-artemis library: draws the visible renderable entities through the render layers, ordered by layer and sublayer.
package com.caltalix.commons.artemis.systems;

import java.util.Comparator;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.caltalix.commons.artemis.components.RenderableComponent;
import com.caltalix.commons.artemis.render.RenderLayers;
import com.caltalix.commons.artemis.render.Renderable;

public class RenderableSystem extends EntitySystem {

	private static final Comparator<Entity> drawOrder = new Comparator<Entity>() {
		@Override
		public int compare(Entity a, Entity b) {
			Renderable ra = RenderableComponent.get(a).renderable;
			Renderable rb = RenderableComponent.get(b).renderable;
			if (ra.getLayer() != rb.getLayer())
				return Integer.compare(ra.getLayer(), rb.getLayer());
			return Integer.compare(ra.getSubLayer(), rb.getSubLayer());
		}
	};

	private final RenderLayers renderLayers;
	private final Array<Entity> visible = new Array<Entity>(false, 128, Entity.class);

	public RenderableSystem(RenderLayers renderLayers) {
		super(RenderableComponent.class);
		this.renderLayers = renderLayers;
	}

	/**
	 * Entities on the same layer and sublayer keep the order in which they were enabled.
	 */
	@Override
	protected void processEntities() {
		visible.clear();
		ImmutableBag<Entity> entities = getActives();
		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			if (RenderableComponent.get(e).renderable.isVisible())
				visible.add(e);
		}
		visible.sort(drawOrder);
		renderLayers.render(visible);
	}

}
