package com.caltalix.games.clashoftheolympians;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

import com.caltalix.games.clashoftheolympians.gamestates.Menus;
import com.caltalix.games.clashoftheolympians.messages.Languages;

/** In the game's package for its shared texts (Game.resourceManager). */
public class MenuLanguageSwitchTest {

	@Test
	public void theLanguageButtonSwitchesTheTextsAtOnceAndSavesTheChoice() throws Exception {
		GameHarness harness = new GameHarness();
		// Read on the render thread, before the tap changes it.
		Locale next = Languages.getNextLocale(harness.call(() -> harness.game.profile.locale));

		Menus.menu(harness);
		// the language button hangs from the bottom right corner of the menu
		harness.tap(780, 450);

		assertEquals(next, Menus.savedProfile(harness).locale);
		// The choice changes both the saved profile and the JVM's default locale.
		assertEquals(next, Locale.getDefault());
		String back = harness.call(() -> harness.game.resourceManager.<ResourceBundle> getResourceValue("AllTexts").getString("screens.common.back"));
		// Spanish must show "Volver"; any other language must show "Back".
		assertEquals(next.getLanguage().equals("es") ? "Volver" : "Back", back);
	}
}
