// Stand-in for the unavailable com.caltalix.commons.gdx library: base game state with its parameters, frame delta and render alpha.
package com.caltalix.commons.gdx;

import com.caltalix.componentsengine.utils.Parameters;
import com.caltalix.componentsengine.utils.ParametersWrapper;

public class GameStateImpl implements GameState {

	private final Parameters parameters = new ParametersWrapper();

	private float delta;

	private float alpha = 1f;

	@Override
	public void init() {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void update() {
	}

	@Override
	public void render() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Parameters getParameters() {
		return parameters;
	}

	@Override
	public void setDelta(float delta) {
		this.delta = delta;
	}

	@Override
	public float getDelta() {
		return delta;
	}

	public int getDeltaInMs() {
		return Math.round(delta * 1000f);
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

}
