/*
 * Writes a profile with one finished saved game and one empty slot to preferences, reads it back
 * and compares it field by field. It then checks that a stored profile that cannot be parsed gives
 * a fresh profile.
 */
package com.caltalix.games.clashoftheolympians.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;

public class ProfilePreferencesTest {

	@Test
	public void profileAndItsSaveSlotsComeBackFromPreferences() {
		// A headless application is created only if none is running, so Gdx.app and its
		// preferences exist.
		if (Gdx.app == null)
			new HeadlessApplication(new ApplicationAdapter() {});
		Preferences preferences = Gdx.app.getPreferences("rules-test-profile");
		// Clears whatever an earlier run stored, so the first read finds no saved games.
		preferences.clear();
		preferences.flush();
		assertFalse(new GamePreferencesImpl(preferences).getProfile().hasSavedGames());

		Profile profile = new Profile();
		profile.musicOn = false;
		profile.locale = new Locale("es", "ES");
		HeroConfig heroConfig = new HeroConfig();
		heroConfig.hero = Hero.Achilles;
		heroConfig.wave = 7;
		heroConfig.money = 340;
		heroConfig.points = 12345L;
		heroConfig.scoresTotal.maxHitCombo = 9;
		profile.getSaveSlot(0).setHeroConfig(heroConfig);
		profile.getSaveSlot(0).setFinished(true);
		// Creates slot 1 without a game, so two slots are saved and slot 1 comes back empty.
		profile.getSaveSlot(1);
		new GamePreferencesImpl(preferences).saveProfile(profile);

		Profile loaded = new GamePreferencesImpl(preferences).getProfile();
		assertFalse(loaded.musicOn);
		assertTrue(loaded.soundsOn);
		// The locale es_ES comes back as plain es, so only the language is kept.
		assertEquals(new Locale("es"), loaded.locale);
		assertEquals(2, loaded.getSaveSlotsCount());
		SaveSlot slot = loaded.getSaveSlot(0);
		assertTrue(slot.isFinished());
		assertEquals(heroConfig.toString(), slot.getHeroConfig().toString());
		assertEquals(7, slot.getHeroConfig().wave);
		assertEquals(340, slot.getHeroConfig().money);
		assertEquals(12345L, slot.getHeroConfig().points);
		assertEquals(9, slot.getHeroConfig().scoresTotal.maxHitCombo);
		assertTrue(loaded.getSaveSlot(1).isEmpty());

		// a stored profile that is not JSON gives a fresh profile
		preferences.putString("profile", "{musicOn:");
		assertTrue(new GamePreferencesImpl(preferences).getProfile().musicOn);
	}
}
