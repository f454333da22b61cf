package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferencesImpl;

public class FinalStageVictoryTest {

	@Test
	public void theFinalStageEndsInVictoryWithTheSlotFinishedAndSavedThenATapOpensTheHeroRoom() throws Exception {
		GameHarness harness = new GameHarness();
		Game game = harness.game;
		// a slot past the last wave, started as the upgrades screen starts the next stage
		harness.run(() -> {
			HeroConfig heroConfig = new HeroConfig();
			// wave equal to the number of waves puts the slot one past the last index, so the next
			// stage started is the final one.
			heroConfig.wave = game.waves.waves.length;
			game.saveSlot = game.profile.getSaveSlot(0);
			game.saveSlot.setHeroConfig(heroConfig);
			// The same HeroConfig object goes into the slot and into the play state's parameters,
			// so progress made in play is what the slot holds.
			game.playGameState.getParameters().put("heroConfig", heroConfig);
			game.transition(game.playGameState).restartNext(true).start();
		});

		// the intro's skip button, then the final stage's own key for the ending
		harness.waitFor("the skip button", () -> skipButton(harness) != null, 30);
		harness.tap(skipButton(harness));
		harness.key(Keys.N);

		// taps through the ending dialogs until the victory screen: the script polls the pointer (Gdx.input.isTouched
		// asks GLFW), so these taps go through the X server
		long end = System.currentTimeMillis() + 60000;
		while (!harness.isIn(game.victoryGameState) && System.currentTimeMillis() < end) {
			// A zero-length, zero-time drag at one point acts as a tap sent through the system
			// pointer.
			harness.systemDrag(400, 300, 400, 300, 0);
			Thread.sleep(200);
		}
		// If the tapping loop ran out its 60 seconds, this fails with a named wait rather than a
		// bare assertion.
		harness.waitFor("victory", () -> harness.isIn(game.victoryGameState), 5);
		assertTrue(game.saveSlot.isFinished());
		File file = new File(harness.preferencesFolder, Menus.PREFERENCES);
		// A fresh Preferences on the file on disk, so this checks what was written, not the
		// in-memory profile.
		assertTrue(new GamePreferencesImpl(new Lwjgl3Preferences(new Lwjgl3FileHandle(file, FileType.Absolute))).getProfile().getSaveSlot(0).isFinished());

		// after the score count-up a tap goes to the hero room
		Thread.sleep(5500);
		harness.tap(400, 300);
		harness.waitFor("the hero room", () -> harness.isIn(game.heroRoomGameState), 20);
	}

	/**
	 * First visible TextButton on the play state's stage, or null while not in play or before the
	 * stage exists. It is read through call, and checked exceptions are rethrown unchecked so it
	 * fits inside a waitFor lambda.
	 */
	private static TextButton skipButton(GameHarness harness) {
		try {
			return harness.call(() -> {
				if (!harness.isIn(harness.game.playGameState) || harness.game.realPlayGameState.stage == null)
					return null;
				for (Actor actor : harness.game.realPlayGameState.stage.getActors())
					if (actor instanceof TextButton && actor.isVisible())
						return (TextButton) actor;
				return null;
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
