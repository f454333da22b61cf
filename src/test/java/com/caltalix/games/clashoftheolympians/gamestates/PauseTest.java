/*
 * Starts a new game, pauses it with the on-screen button and turns sounds and music on, checking
 * both the live profile and the saved one. It then resumes and checks that the same scene goes on.
 * Last, it pauses with Escape and leaves through the menu button to the main menu.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.caltalix.games.clashoftheolympians.GameHarness;

public class PauseTest {

	@Test
	public void pauseButtonResumeThenBackKeyAndMenu() throws Exception {
		GameHarness harness = new GameHarness();
		PlayGameState play = Stages.newGame(harness);
		// Kept so the scene can be compared by identity after resuming.
		Object scene = play.scene;

		harness.tap(760, 30); // the pause button
		harness.waitFor("pause", () -> harness.isIn(harness.game.pauseGameState), 10);
		Stage pause = Stages.waitForInput(harness);
		harness.tap(274, 300); // sounds and music on (the harness starts muted)
		harness.tap(274, 195);
		assertTrue(harness.game.profile.soundsOn && harness.game.profile.musicOn);
		assertTrue(Menus.savedProfile(harness).soundsOn && Menus.savedProfile(harness).musicOn);
		// The pause screen animates in, so the button is tapped only once its place holds still.
		harness.tap(Stages.settled(harness, pause.getRoot().findActor("resumeButton")));
		harness.waitFor("play again", () -> harness.isIn(harness.game.playGameState), 10);
		assertSame("the stage goes on, not restarted", scene, play.scene);

		harness.key(Keys.ESCAPE);
		harness.waitFor("pause by the back key", () -> harness.isIn(harness.game.pauseGameState), 10);
		pause = Stages.waitForInput(harness);
		harness.tap(Stages.settled(harness, pause.getRoot().findActor("menuButton")));
		harness.waitFor("the main menu", () -> harness.isIn(harness.game.mainMenuGameState), 20);
	}
}
