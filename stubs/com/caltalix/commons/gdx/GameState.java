// Stand-in for the unavailable com.caltalix.commons.gdx library: one screen of the game with its life cycle.
package com.caltalix.commons.gdx;

import com.caltalix.componentsengine.utils.Parameters;

public interface GameState {

	void init();

	void show();

	void hide();

	void resume();

	void pause();

	void update();

	void render();

	void resize(int width, int height);

	void dispose();

	Parameters getParameters();

	void setDelta(float delta);

	float getDelta();

	void setAlpha(float alpha);

	float getAlpha();

}
