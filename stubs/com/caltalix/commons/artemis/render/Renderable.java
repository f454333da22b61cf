// Stand-in for the unavailable caltalix commons-artemis library: the draw order (layer, then sublayer) and visibility of an entity.
package com.caltalix.commons.artemis.render;

public class Renderable {

	private int layer;
	private int subLayer;
	private boolean visible = true;

	public Renderable(int layer) {
		this.layer = layer;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getSubLayer() {
		return subLayer;
	}

	public void setSubLayer(int subLayer) {
		this.subLayer = subLayer;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
