/*
 * Runs the game with the desktop debug configuration, with the release version turned off, and
 * drives its debug keys. Key 5 jumps to the final stage at wave 21, and O adds one enabled enemy
 * in play. Key 3 first opens the upgrades screen and, pressed there, adds 10000 money.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Input.Keys;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.desktop.DesktopApplication;

public class PlayDebugKeysTest {

	@Test
	public void theEndStageKeyStartsTheFinalStageWhereOSpawnsAGhostAndThreeOpensUpgradesWhereThreeAddsMoney() throws Exception {
		DebugConfiguration debugConfiguration = DesktopApplication.debugConfiguration();
		debugConfiguration.releaseVersion = false;
		GameHarness harness = new GameHarness(debugConfiguration);
		Game game = harness.game;

		harness.key(Keys.NUM_5);
		harness.waitFor("the final stage", () -> harness.isIn(game.playGameState) && game.realPlayGameState.heroConfig.wave == 21, 30);
		// Lets the final stage run a few frames before the enemy count is taken.
		harness.frames(5);

		int enemies = enemies(harness);
		harness.key(Keys.O);
		harness.waitFor("a ghost", () -> enemies(harness) == enemies + 1, 5);

		harness.key(Keys.NUM_3);
		harness.waitFor("the upgrades", () -> harness.isIn(game.upgradeGameState), 10);
		// This is the object the upgrades screen changes, so its money field can be watched
		// directly.
		HeroConfig heroConfig = (HeroConfig) game.upgradeGameState.getParameters().get("heroConfig");
		int money = heroConfig.money;
		harness.frames(10);
		harness.key(Keys.NUM_3);
		harness.waitFor("the money", () -> heroConfig.money == money + 10000, 5);
	}

	private static int enemies(GameHarness harness) {
		try {
			return harness.call(() -> {
				// Disabled entities stay in the group, so only enabled ones are counted; three in
				// the group with one disabled gives 2.
				ImmutableBag<Entity> entities = harness.game.realPlayGameState.scene.getWorld().getGroupManager().getEntities("Enemies");
				int enabled = 0;
				for (int i = 0; i < entities.size(); i++)
					if (entities.get(i).isEnabled())
						enabled++;
				return enabled;
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
