// Stand-in for the unavailable com.caltalix.commons.gdx library: a spatial placed relative to a parent spatial (local position rotated by the parent's angle).
package com.caltalix.commons.gdx.games;

import com.badlogic.gdx.math.Vector2;

public class SpatialHierarchicalImpl implements Spatial {

	private Spatial parent;
	private final Vector2 localPosition = new Vector2();
	private float localAngle;
	private float width, height;
	private boolean inheritAngle = true;

	private final Vector2 position = new Vector2();

	/** A child whose angle follows the parent's only when inheritAngle is true; position always follows. */
	public static SpatialHierarchicalImpl hierarchicalWithParent(Spatial parent, boolean inheritAngle) {
		SpatialHierarchicalImpl spatial = new SpatialHierarchicalImpl(parent);
		spatial.inheritAngle = inheritAngle;
		return spatial;
	}

	public SpatialHierarchicalImpl(Spatial parent) {
		this(parent, parent.getWidth(), parent.getHeight(), 0f, 0f, 0f);
	}

	public SpatialHierarchicalImpl(Spatial parent, float width, float height, float localX, float localY, float localAngle) {
		this.parent = parent;
		this.width = width;
		this.height = height;
		this.localPosition.set(localX, localY);
		this.localAngle = localAngle;
	}

	public Spatial getParent() {
		return parent;
	}

	/** Keeps the local position and angle, so the child jumps to the same place relative to the new parent. */
	public void setParent(Spatial parent) {
		this.parent = parent;
	}

	public void setLocalPosition(float x, float y) {
		localPosition.set(x, y);
	}

	public void setLocalAngle(float angle) {
		localAngle = angle;
	}

	private float parentAngle() {
		return inheritAngle ? parent.getAngle() : 0f;
	}

	@Override
	public float getX() {
		return getPosition().x;
	}

	@Override
	public float getY() {
		return getPosition().y;
	}

	@Override
	public Vector2 getPosition() {
		return position.set(localPosition).rotateDeg(parentAngle()).add(parent.getX(), parent.getY());
	}

	@Override
	public float getAngle() {
		return parentAngle() + localAngle;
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
		localPosition.set(x - parent.getX(), y - parent.getY()).rotateDeg(-parentAngle());
	}

	@Override
	public void setAngle(float angle) {
		localAngle = angle - parentAngle();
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
