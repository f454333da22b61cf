package com.caltalix.games.clashoftheolympians.gamestates;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferencesImpl;
import com.caltalix.games.clashoftheolympians.profiles.Profile;

/** What the menu tests share: saved slots written through the game's preferences, and the menu's stages. */
public class Menus {

	/**
	 * The preferences name the game saves under, also the file name FinalStageVictoryTest reads
	 * from the harness's folder.
	 */
	static final String PREFERENCES = "caltalix-clashoftheolympians";

	/** Puts a game in the slot of the running game's profile and saves the profile as the game does. */
	public static void saveGame(GameHarness harness, int slot, Hero hero, int wave, boolean finished) throws Exception {
		harness.run(() -> {
			HeroConfig heroConfig = new HeroConfig();
			heroConfig.hero = hero;
			heroConfig.wave = wave;
			// Always 12, whatever the slot, for the hero room's combo label.
			heroConfig.scoresTotal.maxHitCombo = 12;
			harness.game.profile.getSaveSlot(slot).setHeroConfig(heroConfig);
			harness.game.profile.getSaveSlot(slot).setFinished(finished);
			// Also saved to the preferences, so the menu finds the slot in storage as well as in
			// the running profile.
			new GamePreferencesImpl(Gdx.app.getPreferences(PREFERENCES)).saveProfile(harness.game.profile);
		});
	}

	/**
	 * Read back from the preferences on the render thread, so callers check what was stored rather
	 * than game.profile.
	 */
	public static Profile savedProfile(GameHarness harness) throws Exception {
		return harness.call(() -> new GamePreferencesImpl(Gdx.app.getPreferences(PREFERENCES)).getProfile());
	}

	/** The stage that gets the input now (the top dialog of the main menu), once there is one. */
	public static Stage inputStage(GameHarness harness) throws Exception {
		harness.waitFor("a stage taking input", () -> Gdx.input.getInputProcessor() instanceof Stage, 10);
		// The cast holds only because the wait above passed; otherwise that wait fails after 10
		// seconds.
		return harness.call(() -> (Stage) Gdx.input.getInputProcessor());
	}

	/** Waits until the menu has dropped into place (its enter animation moves the camera from y 600 to 0). */
	public static Stage menu(GameHarness harness) throws Exception {
		Stage menu = inputStage(harness);
		// An exact comparison with 0: the camera must land on 0, not near it, or this times out
		// after 10 seconds.
		harness.waitFor("the menu in place", () -> menu.getCamera().position.y == 0f, 10);
		return menu;
	}

	/** Taps Start (centred at the bottom middle of the 800x480 menu) and waits for the saved games dialog. */
	public static Group openSavedGames(GameHarness harness) throws Exception {
		Stage menu = menu(harness);
		harness.tap(400, 390);
		// Waits for a Stage other than the menu, so the stage returned below is the dialog's.
		harness.waitFor("the saved games dialog", () -> Gdx.input.getInputProcessor() instanceof Stage && Gdx.input.getInputProcessor() != menu, 10);
		// the dialog: a dark backdrop, then the container (title, back button, six slots)
		return (Group) inputStage(harness).getActors().get(1);
	}

	public static Actor slot(Group savedGames, int slot) {
		// The container's children are the title, the back button, then the six slots, so slot n
		// is child 2 + n; slot 1 is child 3.
		return savedGames.getChildren().get(2 + slot);
	}
}
