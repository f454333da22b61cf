/*
 * Checks that as soon as the harness is built, the main menu is the current state and a profile,
 * read on the render thread, is loaded.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.caltalix.games.clashoftheolympians.GameHarness;

public class StartTest {

	@Test
	public void theGameStartsAndReachesTheMainMenuAfterTheSplash() throws Exception {
		GameHarness harness = new GameHarness();
		assertTrue(harness.game.getGameState() == harness.game.mainMenuGameState);
		assertTrue(harness.call(() -> harness.game.profile != null));
	}
}
