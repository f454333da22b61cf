// Stand-in for the unavailable com.caltalix.commons.gdx library: linear (units/s) and angular (degrees/s) velocity of a game object.
package com.caltalix.commons.gdx.games;

import com.badlogic.gdx.math.Vector2;

public class Movement {

	private final Vector2 linearVelocity = new Vector2();
	private float angularVelocity;

	/** The movement's own vector, not a copy. */
	public Vector2 getLinearVelocity() {
		return linearVelocity;
	}

	public void setLinearVelocity(float x, float y) {
		linearVelocity.set(x, y);
	}

	public float getAngularVelocity() {
		return angularVelocity;
	}

	public void setAngularVelocity(float angularVelocity) {
		this.angularVelocity = angularVelocity;
	}

}
