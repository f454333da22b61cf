// Stand-in for the unavailable com.caltalix.commons.gdx library: a 2d camera position that animations can drive.
package com.caltalix.commons.gdx.camera;

public interface Camera {

	void setPosition(float x, float y);

	float getX();

	float getY();

}
