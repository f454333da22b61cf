package com.caltalix.games.clashoftheolympians.gamestates;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.Tags;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.games.clashoftheolympians.waves.Event;
import com.caltalix.games.clashoftheolympians.waves.WaveDataConverter;
import com.caltalix.games.clashoftheolympians.waves.WavesData;

/** What the stage tests share: a new game started from the main menu, and the play state's world. */
class Stages {

	/** The game's own waves with the first one cut to a single satyr, built with the game's WaveBuilder. */
	static WavesData oneSatyrFirst() {
		WavesData waves = WaveDataConverter.getDefaultWavesData();
		// Only the first wave is replaced; every later wave stays as the game's own.
		waves.waves[0] = new WaveDataConverter.WaveBuilder().withInterval(1).w(1, Event.Satyr).build();
		return waves;
	}

	/** Main menu, Play, the hero in the middle (Achilles), then the tutorial pop-up of wave 1 is tapped away. */
	static PlayGameState newGame(GameHarness harness) throws Exception {
		Menus.menu(harness);
		// The spot Menus.openSavedGames taps; with no saved game it leads to select hero.
		harness.tap(400, 390);
		harness.waitFor("select hero", () -> harness.isIn(harness.game.selectHeroGameState), 10);
		harness.waitFor("its input", () -> Gdx.input.getInputProcessor() != null, 10);
		// Thirty frames for the screen's entry before the hero is tapped.
		harness.frames(30);
		harness.tap(410, 220);
		harness.waitFor("the tutorial", () -> harness.isIn(harness.game.popUpGameState), 20);
		// Again thirty frames, so the tap is not lost while the pop-up comes in.
		harness.frames(30);
		harness.tap(400, 240);
		harness.waitFor("play", () -> harness.isIn(harness.game.playGameState), 10);
		return harness.game.realPlayGameState;
	}

	/** The stage that gets the input now, once there is one. */
	static Stage waitForInput(GameHarness harness) throws Exception {
		harness.waitFor("a stage taking input", () -> Gdx.input.getInputProcessor() instanceof Stage, 10);
		return harness.call(() -> (Stage) Gdx.input.getInputProcessor());
	}

	/** Waits until an actor's place on its stage holds still for ten frames (the screens animate their entry). */
	static Actor settled(GameHarness harness, Actor actor) throws Exception {
		// No real read is expected to equal (-1, -1); an actor really there is returned after one
		// read.
		Vector2 last = new Vector2(-1, -1);
		// At most 60 checks, 10 frames apart; the actor is returned even if it never held still.
		for (int i = 0; i < 60; i++) {
			Vector2 now = harness.call(() -> actor.localToStageCoordinates(new Vector2()));
			if (now.equals(last))
				return actor;
			last = now;
			harness.frames(10);
		}
		return actor;
	}

	/** Read off the render thread, for waiting only. */
	static int enemies(PlayGameState play) {
		// Counts every entity in the group, enabled or not.
		return play.scene.getWorld().getGroupManager().getEntities("Enemies").size();
	}

	/**
	 * Returns the component object itself, so callers can compare temples by identity.
	 */
	static HealthComponent temple(GameHarness harness, PlayGameState play) throws Exception {
		return harness.call(() -> {
			Entity temple = play.scene.getWorld().getTagManager().getEntity(Tags.Temple);
			return HealthComponent.get(temple);
		});
	}
}
