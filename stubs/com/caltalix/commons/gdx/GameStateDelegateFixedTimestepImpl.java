// Stand-in for the unavailable com.caltalix.commons.gdx library: runs a state's updates in fixed steps and gives its render the interpolation alpha.
package com.caltalix.commons.gdx;

import com.caltalix.componentsengine.utils.Parameters;

public class GameStateDelegateFixedTimestepImpl implements GameState {

	private final GameState gameState;
	private final float fixedStep;
	private final float maxAllowedHostFrameTime;

	private float hostDelta;
	private float accumulator;

	public GameStateDelegateFixedTimestepImpl(GameState gameState, float fixedStep, float maxAllowedHostFrameTime) {
		this.gameState = gameState;
		this.fixedStep = fixedStep;
		this.maxAllowedHostFrameTime = maxAllowedHostFrameTime;
	}

	@Override
	public void update() {
		// A long host frame (loading, a hitch) is cut to the cap, so the state is never asked to
		// catch up more than cap / step updates at once.
		accumulator += Math.min(hostDelta, maxAllowedHostFrameTime);
		while (accumulator >= fixedStep) {
			accumulator -= fixedStep;
			GlobalTime.setDelta(fixedStep);
			gameState.setDelta(fixedStep);
			gameState.update();
		}
		float alpha = accumulator / fixedStep;
		gameState.setAlpha(alpha);
		GlobalTime.setAlpha(alpha);
	}

	@Override
	public void render() {
		GlobalTime.setAlpha(gameState.getAlpha());
		gameState.render();
	}

	@Override
	public void init() {
		accumulator = 0f;
		gameState.init();
	}

	@Override
	public void show() {
		gameState.show();
	}

	@Override
	public void hide() {
		gameState.hide();
	}

	@Override
	public void resume() {
		gameState.resume();
	}

	@Override
	public void pause() {
		gameState.pause();
	}

	@Override
	public void resize(int width, int height) {
		gameState.resize(width, height);
	}

	@Override
	public void dispose() {
		gameState.dispose();
	}

	@Override
	public Parameters getParameters() {
		return gameState.getParameters();
	}

	/** The host frame time; the wrapped state only ever sees the fixed step. */
	@Override
	public void setDelta(float delta) {
		hostDelta = delta;
	}

	@Override
	public float getDelta() {
		return fixedStep;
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
