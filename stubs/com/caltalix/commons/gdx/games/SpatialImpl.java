// Stand-in for the unavailable com.caltalix.commons.gdx library: a spatial holding its own position, angle and size.
package com.caltalix.commons.gdx.games;

import com.badlogic.gdx.math.Vector2;

public class SpatialImpl implements Spatial {

	private final Vector2 position = new Vector2();
	private float angle;
	private float width, height;

	public SpatialImpl(float x, float y) {
		this(x, y, 1f, 1f, 0f);
	}

	public SpatialImpl(float x, float y, float width, float height, float angle) {
		position.set(x, y);
		this.width = width;
		this.height = height;
		this.angle = angle;
	}

	public SpatialImpl(Spatial spatial) {
		set(spatial);
	}

	@Override
	public float getX() {
		return position.x;
	}

	@Override
	public float getY() {
		return position.y;
	}

	@Override
	public Vector2 getPosition() {
		return position;
	}

	@Override
	public float getAngle() {
		return angle;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	@Override
	public void setAngle(float angle) {
		this.angle = angle;
	}

	@Override
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void set(Spatial spatial) {
		setPosition(spatial.getX(), spatial.getY());
		setAngle(spatial.getAngle());
		setSize(spatial.getWidth(), spatial.getHeight());
	}

}
