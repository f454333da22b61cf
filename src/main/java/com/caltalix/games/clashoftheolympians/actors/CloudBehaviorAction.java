/*
 * Scrolls its actor left at speed units per second and wraps it to the right once it fully passes
 * leftLimit. update always returns false, so the action never finishes on its own.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.caltalix.commons.gdx.scene2d.ActionAdapter;

public class CloudBehaviorAction extends ActionAdapter {

	float speed;
	float leftLimit;
	float rightLimit;

	public CloudBehaviorAction(float speed, float leftLimit, float rightLimit) {
		this.speed = speed;
		this.leftLimit = leftLimit;
		this.rightLimit = rightLimit;
	}

	@Override
	public boolean update(float delta) {
		actor.setX(actor.getX() - speed * delta);

		// Example: width 100, rightLimit 800, leftLimit 0; at x = -101 the right edge is past the
		// limit and x becomes -101 + 800 + 100 = 799.
		if (actor.getX() + actor.getWidth() < leftLimit)
			actor.setX(actor.getX() + rightLimit + actor.getWidth());

		return false;
	}
}
