/*
 * Starts a new game whose first wave is a single satyr and kills it directly through its health
 * component. On the stage clear screen, the slot in memory and the profile read back from
 * preferences must both hold wave 1, the satyr's 80 money and the same points. Continue then opens
 * the upgrades screen.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.caltalix.games.clashoftheolympians.DamageType;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;

public class StageClearTest {

	@Test
	public void theLastCreatureFallsTheStageIsSavedAndContinueOpensUpgrades() throws Exception {
		GameHarness harness = new GameHarness();
		harness.game.waves = Stages.oneSatyrFirst();
		PlayGameState play = Stages.newGame(harness);

		harness.waitFor("the satyr", () -> Stages.enemies(play) == 1, 20);
		// the blow a spear would deal, into the creature's own health
		harness.run(() -> HealthComponent.get(play.scene.getWorld().getGroupManager().getEntities("Enemies").get(0)).addDamage(1000f, DamageType.Normal));

		harness.waitFor("stage clear", () -> harness.isIn(harness.game.stageClearGameState), 20);
		HeroConfig saved = harness.game.saveSlot.getHeroConfig();
		// Clearing wave index 0 leaves the slot at wave 1.
		assertEquals(1, saved.wave);
		assertEquals(80, saved.money); // the satyr's money
		HeroConfig stored = Menus.savedProfile(harness).getSaveSlot(0).getHeroConfig();
		assertEquals(1, stored.wave);
		assertEquals(80, stored.money);
		assertEquals(saved.points, stored.points);

		// Sixty frames pass before Continue is tapped, so the screen has time to take input.
		harness.frames(60);
		harness.tap(570, 446); // Continue
		harness.waitFor("upgrades", () -> harness.isIn(harness.game.upgradeGameState), 20);
	}
}
