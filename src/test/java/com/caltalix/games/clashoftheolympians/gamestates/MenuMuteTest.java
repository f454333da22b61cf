/*
 * Taps the main menu's music and sound buttons and reads the profile back from preferences after
 * each tap, so every toggle must be saved and not only applied.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.caltalix.games.clashoftheolympians.GameHarness;

public class MenuMuteTest {

	@Test
	public void theMusicAndSoundButtonsToggleAndSaveTheProfile() throws Exception {
		GameHarness harness = new GameHarness(); // started muted
		// the plain (not image) buttons of the menu: music, then sounds
		List<Actor> buttons = new ArrayList<>();
		for (Actor actor : Menus.menu(harness).getActors())
			if (actor.getClass() == Button.class)
				buttons.add(actor);

		harness.tap(buttons.get(0));
		assertTrue(Menus.savedProfile(harness).musicOn);
		assertFalse(Menus.savedProfile(harness).soundsOn);

		// Sounds go on, then music goes off again, so each button flips only its own flag.
		harness.tap(buttons.get(1));
		harness.tap(buttons.get(0));
		assertFalse(Menus.savedProfile(harness).musicOn);
		assertTrue(Menus.savedProfile(harness).soundsOn);
	}
}
