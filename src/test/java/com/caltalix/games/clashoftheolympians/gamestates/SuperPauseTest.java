/*
 * Minimizes and restores the window by calling the backend's iconify callback directly, and checks
 * that the super pause screen appears and stays after the restore. The super pause is left back to
 * the main menu twice, first with a tap and then with Escape.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.GameHarness;

public class SuperPauseTest {

	@Test
	public void iconifyingTheWindowShowsTheSuperPauseAndATapOrEscapeReturnsToTheRunningState() throws Exception {
		GameHarness harness = new GameHarness();
		Game game = harness.game;

		iconify(harness, true);
		harness.waitFor("the super pause", () -> harness.isIn(game.superPauseGameState), 5);
		iconify(harness, false);
		harness.frames(5);
		// Restoring the window does not leave the super pause by itself.
		assertTrue(harness.isIn(game.superPauseGameState));
		harness.tap(400, 240);
		harness.waitFor("the main menu again", () -> harness.isIn(game.mainMenuGameState), 5);

		// a second time, left with the escape key
		iconify(harness, true);
		// This time the restore follows at once, and the super pause must still appear.
		iconify(harness, false);
		harness.waitFor("the super pause", () -> harness.isIn(game.superPauseGameState), 5);
		harness.frames(5);
		harness.key(Keys.ESCAPE);
		harness.waitFor("the main menu again", () -> harness.isIn(game.mainMenuGameState), 5);
	}

	/** Calls the window's iconify callback as the window system does when the window is minimized or restored. */
	private static void iconify(GameHarness harness, boolean iconified) throws Exception {
		harness.run(() -> {
			try {
				Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
				// The callback is a private field of Lwjgl3Window and is read by reflection; if
				// the field is missing, getDeclaredField throws and the test fails.
				Field field = Lwjgl3Window.class.getDeclaredField("iconifyCallback");
				field.setAccessible(true);
				((org.lwjgl.glfw.GLFWWindowIconifyCallback) field.get(window)).invoke(window.getWindowHandle(), iconified);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Three frames let the game handle the iconify event before the caller checks the state.
		harness.frames(3);
	}
}
