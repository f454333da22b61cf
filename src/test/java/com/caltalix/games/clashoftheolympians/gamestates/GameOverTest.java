/*
 * Plays a new game whose first wave is a single satyr and lowers the temple to 1 health so the
 * satyr's hit ends the stage. It then taps Try again and checks that the stage starts over at wave
 * 0 with a new temple at full health.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;

public class GameOverTest {

	@Test
	public void theSatyrBringsDownAWeakTempleAndTryAgainReplaysTheStage() throws Exception {
		GameHarness harness = new GameHarness();
		harness.game.waves = Stages.oneSatyrFirst();
		PlayGameState play = Stages.newGame(harness);

		HealthComponent temple = Stages.temple(harness, play);
		// Only the current value drops to 1 and the total stays, on the render thread through run.
		harness.run(() -> temple.health.set(1f, temple.health.getTotal()));

		harness.waitFor("game over", () -> harness.isIn(harness.game.gameOverGameState), 60);
		Stages.waitForInput(harness);
		harness.tap(400, 203); // Try again

		// Replaying may go through the tutorial pop-up first, so either state counts as arriving.
		harness.waitFor("the stage again", () -> harness.isIn(harness.game.popUpGameState) || harness.isIn(harness.game.playGameState), 20);
		HealthComponent newTemple = Stages.temple(harness, harness.game.realPlayGameState);
		assertNotSame(temple, newTemple);
		assertEquals(newTemple.health.getTotal(), newTemple.health.getCurrent(), 0f);
		assertEquals(0, harness.game.realPlayGameState.heroConfig.wave);
	}
}
