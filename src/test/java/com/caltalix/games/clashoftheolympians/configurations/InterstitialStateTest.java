/*
 * Exercises InterstitialState's counters with hand-set InterstitialConfiguration values. It covers
 * the plays that stage clears and game overs count down before an interstitial is due, and the
 * minimum stage. It also covers how a show affects the show-on-close rule and precaching. A
 * headless application is created first, guarded because Gdx.app is shared within the JVM.
 */
package com.caltalix.games.clashoftheolympians.configurations;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

public class InterstitialStateTest {

	@BeforeClass
	public static void app() {
		if (Gdx.app == null)
			new HeadlessApplication(new ApplicationAdapter() {});
	}

	@Test
	public void countsDownPlaysThenShowsFromTheMinimumStage() {
		InterstitialConfiguration c = new InterstitialConfiguration();
		c.minimumStage = 3;
		c.startPlaysCount = 2;
		c.playsCount = 4;
		c.gameOverMultiplier = 2;
		InterstitialState s = new InterstitialState(c);
		assertFalse(s.shouldShowInterstitial(5));
		s.consumeStageClearCount();
		assertFalse(s.shouldShowInterstitial(5));
		s.consumeStageClearCount();
		// The second of the two start plays makes an interstitial due at stage 5, while stage 2 is
		// below the minimum of 3.
		assertTrue(s.shouldShowInterstitial(5));
		assertFalse(s.shouldShowInterstitial(2));
		s.increaseShowCount();
		// After a show, the count restarts from playsCount, which is 4.
		assertFalse(s.shouldShowInterstitial(5));
		s.consumeGameOverCount();
		s.consumeGameOverCount();
		// With a multiplier of 2, two game overs fill the four plays, so stage 3 is due.
		assertTrue(s.shouldShowInterstitial(3));
	}

	@Test
	public void showOnCloseStopsAfterTheDisableCountAndPrecachesAStageEarly() {
		InterstitialConfiguration c = new InterstitialConfiguration();
		c.showOnCloseDisableCount = 1;
		InterstitialState s = new InterstitialState(c);
		assertTrue(s.shouldShowOnClose());
		assertTrue(s.shouldPrecache(0));
		s.increaseShowCount();
		assertFalse(s.shouldShowOnClose());
		// After one show, stage 1 no longer precaches but stage 2 does.
		assertFalse(s.shouldPrecache(1));
		assertTrue(s.shouldPrecache(2));
	}
}
