package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.Hero;

public class DeleteSavedSlotTest {

	/** Taps the slot's delete button and answers the confirm dialog: its container holds the text, yes, no. */
	static void delete(GameHarness harness, Group savedGames, int slot, int answer) throws Exception {
		// Taken before the tap, so the dialog's stage can be told apart from it and the return
		// seen.
		Stage slots = Menus.inputStage(harness);
		// a saved slot holds its button, then the delete button
		harness.tap(((Group) Menus.slot(savedGames, slot)).getChild(1));
		harness.waitFor("the confirm dialog", () -> Gdx.input.getInputProcessor() instanceof Stage && Gdx.input.getInputProcessor() != slots, 10);
		// Actor 1 of the dialog's stage is the container; child 1 answers yes and 2 no.
		harness.tap(((Group) Menus.inputStage(harness).getActors().get(1)).getChild(answer));
		harness.waitFor("the saved games dialog again", () -> Gdx.input.getInputProcessor() == slots, 10);
	}

	@Test
	public void deleteAsksAndOnlyYesEmptiesTheSlotInTheSavedProfile() throws Exception {
		GameHarness harness = new GameHarness();
		// Two slots are saved so that deleting 0 can be shown to leave 1 alone.
		Menus.saveGame(harness, 0, Hero.Heracles, 5, false);
		Menus.saveGame(harness, 1, Hero.Achilles, 2, false);

		Stage menu = Menus.menu(harness);
		Group savedGames = Menus.openSavedGames(harness);
		// Answering no keeps the slot.
		delete(harness, savedGames, 0, 2);
		assertFalse(Menus.savedProfile(harness).getSaveSlot(0).isEmpty());

		// Answering yes empties slot 0 in the saved profile.
		delete(harness, savedGames, 0, 1);
		assertTrue(Menus.savedProfile(harness).getSaveSlot(0).isEmpty());
		assertFalse(Menus.savedProfile(harness).getSaveSlot(1).isEmpty());

		// the rebuilt dialog's back button (in its bottom holder) closes it and the menu takes the input again
		harness.tap(((Group) ((Group) Menus.inputStage(harness).getActors().get(1)).getChild(1)).getChild(0));
		// The stage the menu had before the dialog opened.
		harness.waitFor("the menu taking input", () -> Gdx.input.getInputProcessor() == menu, 10);
	}
}
