// Stand-in for the unavailable com.caltalix.commons.gdx library: gives systems the time step and render interpolation alpha of a game state.
package com.caltalix.commons.gdx.time;

import com.caltalix.commons.gdx.GameState;

public class TimeStepProviderGameStateImpl {

	private final GameState gameState;

	public TimeStepProviderGameStateImpl(GameState gameState) {
		this.gameState = gameState;
	}

	public float getDelta() {
		return gameState.getDelta();
	}

	/** 0 right after a fixed update, approaching 1 just before the next one. */
	public float getAlpha() {
		return gameState.getAlpha();
	}

}
