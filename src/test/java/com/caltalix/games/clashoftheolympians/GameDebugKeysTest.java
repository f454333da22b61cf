/*
 * Drives a full game window through GameHarness to check two debug controls. The 8 key turns on
 * the frame counter, and a tap in the lower overlay box toggles game state updates. The box is
 * shown when showEnableRenderUpdateButtons is set.
 */
package com.caltalix.games.clashoftheolympians;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.desktop.DesktopApplication;

public class GameDebugKeysTest {

	@Test
	public void keyEightShowsTheFpsAndTheLowerOverlayBoxStopsTheUpdates() throws Exception {
		DebugConfiguration debugConfiguration = DesktopApplication.debugConfiguration();
		debugConfiguration.showEnableRenderUpdateButtons = true;
		GameHarness harness = new GameHarness(debugConfiguration);

		harness.key(Keys.NUM_8);
		// The flag is read from the test thread, so it is polled for up to five seconds.
		harness.waitFor("the fps", () -> Game.showFps, 5);

		// the update box: x 50..150, 40%..50% of the height from the bottom
		harness.tap(100, 264);
		assertFalse(harness.game.updateGameStateEnabled);
		// A second tap on the same point turns the updates back on.
		harness.tap(100, 264);
		assertTrue(harness.game.updateGameStateEnabled);
	}
}
