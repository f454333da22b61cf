// Stand-in for the unavailable com.caltalix.commons.gdx library: a 2d world camera that maps world units to screen pixels (y up).
package com.caltalix.commons.gdx.camera;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public interface Libgdx2dCamera {

	/** Pixels per world unit. */
	void zoom(float zoom);

	/** Puts the given world point at the camera's screen center. */
	void move(float x, float y);

	/** World to screen pixels, in place. */
	void project(Vector2 position);

	/** Screen pixels (y up) to world, in place. */
	void unproject(Vector2 position);

	/** Projection and view together, for batches and renderers drawing in world units. */
	Matrix4 getCombinedMatrix();

}
