// Stand-in for the unavailable com.caltalix.commons.gdx library: a plain 2d camera position.
package com.caltalix.commons.gdx.camera;

public class CameraImpl implements Camera {

	private float x;
	private float y;

	@Override
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

}
