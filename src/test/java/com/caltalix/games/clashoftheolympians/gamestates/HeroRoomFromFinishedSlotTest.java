/*
 * Saves a finished Perseus game in slot 0 and opens it from the saved games dialog. A finished
 * slot leads to the hero room, which must show the hero's name and the saved max hit combo; Escape
 * then goes back to the main menu.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.Hero;

public class HeroRoomFromFinishedSlotTest {

	@Test
	public void aFinishedSlotShowsItsHeroAndTotalsInTheHeroRoomAndBackReturnsToTheMenu() throws Exception {
		GameHarness harness = new GameHarness();
		Menus.saveGame(harness, 0, Hero.Perseus, 20, true);

		harness.tap(Menus.slot(Menus.openSavedGames(harness), 0));
		harness.waitFor("the hero room", () -> harness.isIn(harness.game.heroRoomGameState), 10);

		Stage heroRoom = Menus.inputStage(harness);
		// Menus.saveGame always stores a max hit combo of 12, which the label shows with an x in
		// front.
		assertEquals("x12", harness.call(() -> ((Label) heroRoom.getRoot().findActor("maxHitComboLabel")).getText().toString()));
		// Only the stage's top-level actors are searched for the hero's name, not nested groups.
		assertNotNull(harness.call(() -> {
			for (Actor actor : heroRoom.getActors())
				if (actor instanceof Label && ((Label) actor).getText().toString().equals("Perseus"))
					return actor;
			return null;
		}));

		harness.key(Keys.ESCAPE);
		harness.waitFor("the main menu", () -> harness.isIn(harness.game.mainMenuGameState), 10);
	}
}
