// Stand-in for the unavailable com.caltalix.commons.gdx library: wraps a state, inits it on first show and only renders while shown and updates while resumed.
package com.caltalix.commons.gdx;

import com.caltalix.componentsengine.utils.Parameters;

public class GameStateDelegateWithInternalStateImpl implements GameState {

	private final GameState gameState;

	private boolean initialized;
	private boolean shown;
	private boolean resumed;

	public GameStateDelegateWithInternalStateImpl(GameState gameState) {
		this.gameState = gameState;
	}

	@Override
	public void init() {
		gameState.init();
		initialized = true;
	}

	@Override
	public void show() {
		if (!initialized)
			init();
		if (shown)
			return;
		shown = true;
		gameState.show();
	}

	@Override
	public void hide() {
		if (!shown)
			return;
		shown = false;
		gameState.hide();
	}

	@Override
	public void resume() {
		if (!initialized)
			init();
		resumed = true;
		gameState.resume();
	}

	@Override
	public void pause() {
		resumed = false;
		if (initialized)
			gameState.pause();
	}

	@Override
	public void update() {
		if (initialized && resumed)
			gameState.update();
	}

	@Override
	public void render() {
		if (initialized && shown)
			gameState.render();
	}

	@Override
	public void resize(int width, int height) {
		if (initialized)
			gameState.resize(width, height);
	}

	@Override
	public void dispose() {
		if (!initialized)
			return;
		gameState.dispose();
		initialized = false;
		shown = false;
		resumed = false;
	}

	@Override
	public Parameters getParameters() {
		return gameState.getParameters();
	}

	@Override
	public void setDelta(float delta) {
		gameState.setDelta(delta);
	}

	@Override
	public float getDelta() {
		return gameState.getDelta();
	}

	@Override
	public void setAlpha(float alpha) {
		gameState.setAlpha(alpha);
	}

	@Override
	public float getAlpha() {
		return gameState.getAlpha();
	}

}
