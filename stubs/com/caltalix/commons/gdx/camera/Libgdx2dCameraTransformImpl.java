// Stand-in for the unavailable com.caltalix.commons.gdx library: a 2d world camera built from a screen center, a zoom and a position.
package com.caltalix.commons.gdx.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class Libgdx2dCameraTransformImpl implements Libgdx2dCamera {

	private final Vector2 center = new Vector2();
	private final Vector2 position = new Vector2();
	private float zoom = 1f;

	private final Matrix4 transform = new Matrix4();
	private final Matrix4 combined = new Matrix4();

	/** The screen point, in pixels from the bottom left, where the camera position is shown. */
	public Libgdx2dCameraTransformImpl(float centerX, float centerY) {
		center.set(centerX, centerY);
	}

	@Override
	public void zoom(float zoom) {
		this.zoom = zoom;
	}

	@Override
	public void move(float x, float y) {
		position.set(x, y);
	}

	@Override
	public void project(Vector2 position) {
		position.x = (position.x - this.position.x) * zoom + center.x;
		position.y = (position.y - this.position.y) * zoom + center.y;
	}

	@Override
	public void unproject(Vector2 position) {
		position.x = (position.x - center.x) / zoom + this.position.x;
		position.y = (position.y - center.y) / zoom + this.position.y;
	}

	@Override
	public Matrix4 getCombinedMatrix() {
		transform.idt().translate(center.x, center.y, 0f).scale(zoom, zoom, 1f).translate(-position.x, -position.y, 0f);
		combined.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()).mul(transform);
		return combined;
	}

}
