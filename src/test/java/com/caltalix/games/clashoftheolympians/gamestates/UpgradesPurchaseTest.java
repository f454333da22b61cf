/*
 * Saves Achilles at wave 1 with 1000 money and continues that game from the saved games dialog
 * into the upgrades screen. It buys Strength, resets, buys Speed and goes to the next stage. Play
 * must keep wave 1, strength level 0, speed level 1 and 600 money.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferencesImpl;

public class UpgradesPurchaseTest {

	@Test
	public void aResetPurchaseIsDroppedAndTheNextStagePlaysWithTheBoughtLevel() throws Exception {
		GameHarness harness = new GameHarness();
		harness.run(() -> {
			HeroConfig heroConfig = new HeroConfig();
			heroConfig.hero = Hero.Achilles;
			heroConfig.wave = 1;
			heroConfig.money = 1000;
			harness.game.profile.getSaveSlot(0).setHeroConfig(heroConfig);
			new GamePreferencesImpl(Gdx.app.getPreferences(Menus.PREFERENCES)).saveProfile(harness.game.profile);
		});
		harness.tap(Menus.slot(Menus.openSavedGames(harness), 0)); // continue the saved game
		harness.waitFor("upgrades", () -> harness.isIn(harness.game.upgradeGameState), 20);
		// Waits for the upgrades screen to take input before the first tap.
		Stages.waitForInput(harness);

		harness.tap(98, 310); // Strength, 500
		harness.tap(678, 165); // Buy
		// Reset gives back the 500 spent on Strength, so money is 1000 again.
		harness.tap(262, 436); // Reset
		harness.tap(198, 310); // Speed, 400
		harness.tap(678, 165); // Buy
		harness.tap(590, 436); // Next stage

		harness.waitFor("the next stage", () -> harness.isIn(harness.game.playGameState), 20);
		HeroConfig played = harness.game.realPlayGameState.heroConfig;
		assertEquals(1, played.wave);
		assertEquals(0, played.strengthUpgradeLevel);
		assertEquals(1, played.speedUpgradeLevel);
		// 1000 minus Speed's 400 leaves 600; the reset Strength purchase costs nothing.
		assertEquals(600, played.money);
	}
}
