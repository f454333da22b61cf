// Stand-in for the unavailable com.caltalix.commons.gdx library: picks a virtual viewport between a minimum and a maximum size that matches the screen's aspect.
package com.caltalix.commons.gdx.camera;

public class MultipleVirtualViewportBuilder {

	private final float minWidth;
	private final float minHeight;
	private final float maxWidth;
	private final float maxHeight;

	public MultipleVirtualViewportBuilder(float minWidth, float minHeight, float maxWidth, float maxHeight) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	/**
	 * Starts from the minimum size and grows the side the screen is longer on, up to the maximum.
	 * Past the maximum the viewport itself extends to the screen (see VirtualViewport.getWidth).
	 */
	public VirtualViewport getVirtualViewport(float width, float height) {
		float aspect = width / height;
		if (aspect > minWidth / minHeight)
			return new VirtualViewport(Math.min(minHeight * aspect, maxWidth), minHeight);
		return new VirtualViewport(minWidth, Math.min(minWidth / aspect, maxHeight));
	}

}
