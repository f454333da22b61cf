// Stand-in for the unavailable com.caltalix.commons.gdx library: where a game object is (position, angle in degrees, size).
package com.caltalix.commons.gdx.games;

import com.badlogic.gdx.math.Vector2;

public interface Spatial {

	float getX();

	float getY();

	Vector2 getPosition();

	float getAngle();

	float getWidth();

	float getHeight();

	void setPosition(float x, float y);

	void setAngle(float angle);

	void setSize(float width, float height);

	/** Copies position, angle and size of the other spatial. */
	void set(Spatial spatial);

}
