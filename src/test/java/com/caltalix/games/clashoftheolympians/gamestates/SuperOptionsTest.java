/*
 * Turns on super options in the debug configuration, and key 2 opens that screen. Tapping +5 sets
 * the wave, and the third hero button picks Perseus and leads to upgrades and then to play. Play
 * must hold Perseus at wave 5 with the money of waves 0 to 4 added up.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertEquals;

import java.util.function.Predicate;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.Hero;
import com.caltalix.games.clashoftheolympians.HeroConfig;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.desktop.DesktopApplication;

public class SuperOptionsTest {

	@Test
	public void theWaveAndHeroChosenInSuperOptionsReachPlayWithTheMoneyOfTheWavesBefore() throws Exception {
		DebugConfiguration debugConfiguration = DesktopApplication.debugConfiguration();
		debugConfiguration.superOptionsEnabled = true;
		GameHarness harness = new GameHarness(debugConfiguration);
		Game game = harness.game;

		harness.key(Keys.NUM_2);
		harness.waitFor("super options", () -> harness.isIn(game.superOptionsGameState), 10);
		harness.frames(5);

		// +5 moves the starting wave from 0 to 5, as the asserts below check.
		harness.tap(find(harness, a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals("+5")));
		// the third hero button: Perseus
		harness.tap(find(harness, a -> a instanceof ImageButton && a.getParent().getChildren().indexOf(a, true) == 2));
		harness.waitFor("the upgrades", () -> harness.isIn(game.upgradeGameState), 10);

		// Next stage, once the upgrades screen takes input
		long end = System.currentTimeMillis() + 20000;
		while (harness.isIn(game.upgradeGameState) && System.currentTimeMillis() < end) {
			harness.tap(590, 435);
			Thread.sleep(300);
		}
		harness.waitFor("play", () -> harness.isIn(game.playGameState), 20);

		HeroConfig heroConfig = game.realPlayGameState.heroConfig;
		assertEquals(Hero.Perseus, heroConfig.hero);
		assertEquals(5, heroConfig.wave);
		// Starting at wave 5 pays the money of the five waves before it, indices 0 to 4.
		int money = 0;
		for (int i = 0; i < 5; i++)
			money += game.waves.waves[i].money;
		assertEquals(money, heroConfig.money);
	}

	private static Actor find(GameHarness harness, Predicate<Actor> predicate) throws Exception {
		// Searches from the root of whichever stage takes input now, on the render thread.
		return harness.call(() -> find(((Stage) Gdx.input.getInputProcessor()).getRoot(), predicate));
	}

	/**
	 * Depth-first, a parent before its children, returning the first match or null if nothing
	 * matches.
	 */
	private static Actor find(Actor actor, Predicate<Actor> predicate) {
		if (predicate.test(actor))
			return actor;
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, predicate);
				if (found != null)
					return found;
			}
		return null;
	}
}
