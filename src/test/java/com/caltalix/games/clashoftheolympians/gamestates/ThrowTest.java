/*
 * Reaches play through the menus with taps and sleeps, and gets the points score through the play
 * state's injector. It waits for the temple to be hit, then taps near the middle of the screen
 * until some creature's health is empty, and checks that points rose. Every check of the world
 * goes through call, so it runs on the render thread.
 */
package com.caltalix.games.clashoftheolympians.gamestates;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.caltalix.commons.artemis.components.SpatialComponent;
import com.caltalix.games.clashoftheolympians.Game;
import com.caltalix.games.clashoftheolympians.GameHarness;
import com.caltalix.games.clashoftheolympians.Points;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;

/**
 * The first stage from the main menu: the tutorial pop-up goes on a tap, a satyr of the wave walks to its distance
 * and hits the temple, and a quick tap throws a short shot that kills it and scores.
 */
public class ThrowTest {

	/** Gets what the play state binds, by field name. */
	static class Bound {
		/**
		 * Filled by injectMembers from the play state's child injector, so it holds the Points
		 * instance bound there.
		 */
		Points points;
	}

	GameHarness harness;

	@Test
	public void aTapThrowKillsTheSatyrAttackingTheTempleAndScores() throws Exception {
		harness = new GameHarness();
		final Game game = harness.game;
		// Play is tapped once a second for up to ten tries, since the menu may not take taps at
		// first.
		for (int i = 0; i < 10 && !harness.isIn(game.selectHeroGameState); i++) {
			Thread.sleep(1000);
			harness.tap(392, 390); // Play
		}
		harness.waitFor("the hero selection", () -> harness.isIn(game.selectHeroGameState), 20);
		Thread.sleep(1500);
		harness.tap(410, 220); // the hero in the middle
		harness.waitFor("the tutorial", () -> harness.isIn(game.popUpGameState), 30);
		Thread.sleep(1000);
		harness.tap(400, 240);
		harness.waitFor("play", () -> harness.isIn(game.playGameState), 10);

		final PlayGameState play = game.realPlayGameState;
		final Points points = play.childInjector.injectMembers(new Bound()).points;
		harness.waitFor("the temple hit", () -> call(() -> templeHealth(play) < 100f), 40);
		// The creature that hit the temple must stand left of x 7.6.
		assertTrue(call(() -> nearestCreatureX(play) < 7.6f));

		// Up to ten taps, 600 ms apart, go through the window system as zero-length system drags.
		for (int i = 0; i < 10 && !call(() -> deadCreature(play)); i++) {
			harness.systemDrag(410, 250, 410, 250, 0);
			Thread.sleep(600);
		}
		assertTrue("a creature killed", call(() -> deadCreature(play)));
		assertTrue("the kill scored", points.points > 0);
	}

	<T> T call(java.util.concurrent.Callable<T> callable) {
		try {
			return harness.call(callable);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static float templeHealth(PlayGameState play) {
		return HealthComponent.get(play.scene.getWorld().getTagManager().getEntity("Temple")).health.getCurrent();
	}

	static float nearestCreatureX(PlayGameState play) {
		// Returns 100 when no enemy has a health component, as with an empty group.
		float x = 100f;
		ImmutableBag<Entity> enemies = play.scene.getWorld().getGroupManager().getEntities("Enemies");
		for (int i = 0; i < enemies.size(); i++)
			if (HealthComponent.get(enemies.get(i)) != null)
				x = Math.min(x, SpatialComponent.get(enemies.get(i)).getSpatial().getX());
		return x;
	}

	/**
	 * True once any enemy with a health component has empty health; enemies without one are
	 * skipped.
	 */
	static boolean deadCreature(PlayGameState play) {
		ImmutableBag<Entity> enemies = play.scene.getWorld().getGroupManager().getEntities("Enemies");
		for (int i = 0; i < enemies.size(); i++)
			if (HealthComponent.get(enemies.get(i)) != null && HealthComponent.get(enemies.get(i)).health.isEmpty())
				return true;
		return false;
	}
}
