// Stand-in for the unavailable caltalix commons-artemis library: the named render layers, drawn in the order they were added.
package com.caltalix.commons.artemis.render;

import java.util.LinkedHashMap;
import java.util.Map;

import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;

public class RenderLayers {

	private final Map<String, RenderLayer> layers = new LinkedHashMap<String, RenderLayer>();
	private final Map<String, Boolean> enabled = new LinkedHashMap<String, Boolean>();

	/**
	 * A layer added under a name already used replaces the old one in its place.
	 */
	public void add(String name, RenderLayer layer, boolean enabled) {
		layers.put(name, layer);
		this.enabled.put(name, enabled);
	}

	public void render(Array<Entity> entities) {
		for (Map.Entry<String, RenderLayer> entry : layers.entrySet())
			if (enabled.get(entry.getKey()))
				entry.getValue().render(entities);
	}

}
