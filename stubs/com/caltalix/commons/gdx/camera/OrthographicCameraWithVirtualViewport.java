// Stand-in for the unavailable com.caltalix.commons.gdx library: an orthographic camera sized by a virtual viewport, whatever the screen.
package com.caltalix.commons.gdx.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class OrthographicCameraWithVirtualViewport extends OrthographicCamera {

	private VirtualViewport virtualViewport;

	public OrthographicCameraWithVirtualViewport(VirtualViewport virtualViewport, float x, float y) {
		this.virtualViewport = virtualViewport;
		position.set(x, y, 0f);
	}

	public void setVirtualViewport(VirtualViewport virtualViewport) {
		this.virtualViewport = virtualViewport;
	}

	/** Sizes the camera to the world area the virtual viewport shows on the current screen. */
	public void updateViewport() {
		viewportWidth = virtualViewport.getWidth();
		viewportHeight = virtualViewport.getHeight();
		update();
	}

	/** Centers the camera on the given point. */
	public void setPosition(float x, float y) {
		position.set(x, y, position.z);
	}

}
