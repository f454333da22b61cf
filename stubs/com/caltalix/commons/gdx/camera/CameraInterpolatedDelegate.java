// Stand-in for the unavailable com.caltalix.commons.gdx library: a camera read between its last two updates, using the fixed-step render alpha.
package com.caltalix.commons.gdx.camera;

import com.caltalix.commons.gdx.GlobalTime;

public class CameraInterpolatedDelegate implements Camera {

	private final Camera camera;

	private float previousX;
	private float previousY;

	public CameraInterpolatedDelegate(Camera camera) {
		this.camera = camera;
		previousX = camera.getX();
		previousY = camera.getY();
	}

	/**
	 * The old position becomes the start of the interpolation, so setting the same position twice
	 * places the camera there with nothing to interpolate.
	 */
	@Override
	public void setPosition(float x, float y) {
		previousX = camera.getX();
		previousY = camera.getY();
		camera.setPosition(x, y);
	}

	@Override
	public float getX() {
		return previousX + (camera.getX() - previousX) * GlobalTime.getAlpha();
	}

	@Override
	public float getY() {
		return previousY + (camera.getY() - previousY) * GlobalTime.getAlpha();
	}

	/** Starts a new update step: the interpolation begins from where the camera is now. */
	public void update(float delta) {
		previousX = camera.getX();
		previousY = camera.getY();
	}

}
