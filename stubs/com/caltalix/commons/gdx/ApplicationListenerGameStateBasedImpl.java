// Stand-in for the unavailable com.caltalix.commons.gdx library: an application that runs one game state at a time and moves between them with optional colour fades.
package com.caltalix.commons.gdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.caltalix.commons.gdx.graphics.ImmediateModeRendererUtils;

public abstract class ApplicationListenerGameStateBasedImpl implements ApplicationListener {

	/** Scales the time given to the states each frame (tunable from the debug tools). */
	private float speed = 1f;

	private GameState gameState;

	private GameStateTransition pendingTransition;
	private GameStateTransition fadingOut;
	private GameStateTransition fadingIn;
	private float fadeTime;

	private final Color fadeColor = new Color();

	public void setGameState(GameState gameState) {
		if (this.gameState != null) {
			this.gameState.pause();
			this.gameState.hide();
		}
		this.gameState = gameState;
		gameState.show();
		gameState.resume();
	}

	public GameState getGameState() {
		return gameState;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public GameStateTransition transition(GameState gameState) {
		return new GameStateTransition(gameState);
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime() * speed;

		if (pendingTransition != null) {
			GameStateTransition transition = pendingTransition;
			pendingTransition = null;
			begin(transition);
		}

		GlobalTime.nextFrame(delta);

		// While fading out, the leaving state is only drawn, so it cannot start anything else.
		if (fadingOut == null) {
			gameState.setDelta(delta);
			gameState.update();
		}

		gameState.render();

		if (fadingOut != null) {
			fadeTime += delta;
			float progress = Math.min(1f, fadeTime / fadingOut.fadeOutTime);
			drawFade(fadingOut.fadeOutColor, progress);
			if (progress >= 1f) {
				GameStateTransition transition = fadingOut;
				fadingOut = null;
				switchTo(transition);
			}
		} else if (fadingIn != null) {
			fadeTime += delta;
			float progress = Math.min(1f, fadeTime / fadingIn.fadeInTime);
			drawFade(fadingIn.fadeInColor, 1f - progress);
			if (progress >= 1f)
				fadingIn = null;
		}
	}

	private void begin(GameStateTransition transition) {
		fadingIn = null;
		if (transition.fadeOutTime > 0f) {
			fadingOut = transition;
			fadeTime = 0f;
		} else {
			switchTo(transition);
		}
	}

	private void switchTo(GameStateTransition transition) {
		GameState previous = gameState;
		GameState next = transition.next;

		previous.pause();
		previous.hide();
		if (transition.disposeCurrent)
			previous.dispose();

		if (transition.restartNext) {
			next.dispose();
			next.init();
		}

		gameState = next;
		next.show();
		next.resume();

		if (transition.fadeInTime > 0f) {
			fadingIn = transition;
			fadeTime = 0f;
		}
	}

	private void drawFade(Color color, float alpha) {
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		HdpiUtils.glViewport(0, 0, width, height);
		fadeColor.set(color.r, color.g, color.b, color.a * alpha);
		ImmediateModeRendererUtils.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		ImmediateModeRendererUtils.fillRectangle(0, 0, width, height, fadeColor);
	}

	@Override
	public void resize(int width, int height) {
		if (gameState != null)
			gameState.resize(width, height);
	}

	@Override
	public void pause() {
		if (gameState != null)
			gameState.pause();
	}

	@Override
	public void resume() {
		if (gameState != null)
			gameState.resume();
	}

	@Override
	public void dispose() {
		if (gameState != null)
			gameState.dispose();
	}

	/**
	 * A change of state, started with {@link #start()}. By default it waits for the next frame
	 * and has no fades.
	 */
	public class GameStateTransition {

		private final GameState next;
		private float fadeOutTime;
		private float fadeInTime;
		private final Color fadeOutColor = new Color(Color.BLACK);
		private final Color fadeInColor = new Color(Color.BLACK);
		private boolean restartNext;
		private boolean disposeCurrent;
		private boolean delayed = true;

		GameStateTransition(GameState next) {
			this.next = next;
		}

		public GameStateTransition fadeOut(float time) {
			return fadeOut(time, Color.BLACK);
		}

		public GameStateTransition fadeOut(float time, Color color) {
			fadeOutTime = time;
			fadeOutColor.set(color);
			return this;
		}

		public GameStateTransition fadeIn(float time) {
			return fadeIn(time, Color.BLACK);
		}

		public GameStateTransition fadeIn(float time, Color color) {
			fadeInTime = time;
			fadeInColor.set(color);
			return this;
		}

		/** Disposes and inits the next state before showing it. */
		public GameStateTransition restartNext(boolean restartNext) {
			this.restartNext = restartNext;
			return this;
		}

		public GameStateTransition disposeCurrent(boolean disposeCurrent) {
			this.disposeCurrent = disposeCurrent;
			return this;
		}

		/** When false the transition begins at once instead of at the start of the next frame. */
		public GameStateTransition delayed(boolean delayed) {
			this.delayed = delayed;
			return this;
		}

		public void start() {
			if (!delayed) {
				pendingTransition = null;
				fadingOut = null;
				begin(this);
				return;
			}
			// A fade out already running wins; otherwise the latest request of the frame wins.
			if (fadingOut == null)
				pendingTransition = this;
		}

	}

}
