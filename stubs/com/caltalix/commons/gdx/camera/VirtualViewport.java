// Stand-in for the unavailable com.caltalix.commons.gdx library: a virtual screen size and the world area it gives on the real screen.
package com.caltalix.commons.gdx.camera;

import com.badlogic.gdx.Gdx;

public class VirtualViewport {

	private final float virtualWidth;
	private final float virtualHeight;
	private final boolean shrink;

	public VirtualViewport(float virtualWidth, float virtualHeight) {
		this(virtualWidth, virtualHeight, false);
	}

	/**
	 * With shrink the visible area fills the screen inside the virtual size (cropping one side);
	 * without it the virtual size stays whole and one side grows to the screen's aspect.
	 */
	public VirtualViewport(float virtualWidth, float virtualHeight, boolean shrink) {
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
		this.shrink = shrink;
	}

	public float getVirtualWidth() {
		return virtualWidth;
	}

	public float getVirtualHeight() {
		return virtualHeight;
	}

	/** Width of the world area shown on the current screen. */
	public float getWidth() {
		float screenAspect = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		if (screenAspect > getVirtualWidth() / getVirtualHeight() != shrink)
			return getVirtualHeight() * screenAspect;
		return getVirtualWidth();
	}

	/** Height of the world area shown on the current screen. */
	public float getHeight() {
		float screenAspect = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		if (screenAspect > getVirtualWidth() / getVirtualHeight() != shrink)
			return getVirtualHeight();
		return getVirtualWidth() / screenAspect;
	}

}
