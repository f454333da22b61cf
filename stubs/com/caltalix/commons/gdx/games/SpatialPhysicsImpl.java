// Stand-in for the unavailable com.caltalix.commons.gdx library: a spatial whose position and angle are those of a Box2D body.
package com.caltalix.commons.gdx.games;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class SpatialPhysicsImpl implements Spatial {

	private Body body;
	private float width, height;

	/** Answered while there is no body yet. */
	private final Vector2 noBodyPosition = new Vector2();

	public SpatialPhysicsImpl(Body body, float width, float height) {
		this.body = body;
		this.width = width;
		this.height = height;
	}

	/** Takes the size of the given spatial; the body is expected to be placed already. */
	public SpatialPhysicsImpl(Body body, Spatial spatial) {
		this(body, spatial.getWidth(), spatial.getHeight());
	}

	public void setBody(Body body) {
		this.body = body;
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
		return body != null ? body.getPosition() : noBodyPosition;
	}

	@Override
	public float getAngle() {
		return body != null ? body.getAngle() * MathUtils.radiansToDegrees : 0f;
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
		if (body != null)
			body.setTransform(x, y, body.getAngle());
	}

	@Override
	public void setAngle(float angle) {
		if (body != null)
			body.setTransform(body.getPosition(), angle * MathUtils.degreesToRadians);
	}

	@Override
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void set(Spatial spatial) {
		if (body != null)
			body.setTransform(spatial.getX(), spatial.getY(), spatial.getAngle() * MathUtils.degreesToRadians);
		setSize(spatial.getWidth(), spatial.getHeight());
	}

}
