/*
 * With a saved game in slot 0, Start opens the saved games dialog instead of hero selection.
 * Tapping the empty slot 1 then goes through the loading curtain to hero selection with that slot
 * made current.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.Hero;

public class NewGameFromSavedGamesTest {

	@Test
	public void startWithASavedGameOpensTheSlotsAndANewSlotGoesToSelectHero() throws Exception {
		GameHarness harness = new GameHarness();
		Menus.saveGame(harness, 0, Hero.Achilles, 3, false);

		Group savedGames = Menus.openSavedGames(harness);
		harness.tap(Menus.slot(savedGames, 1));

		harness.waitFor("the loading curtain", () -> harness.isIn(harness.game.loadingGameState), 10);
		harness.waitFor("select hero", () -> harness.isIn(harness.game.selectHeroGameState), 10);
		// The slot becomes current as the very same object, checked by identity.
		assertSame(harness.game.profile.getSaveSlot(1), harness.game.saveSlot);
	}
}
