/*
 * Checks the rule FeedbackDialogCheckImpl applies at game start. Each new check is injected with
 * preferences, debug settings and a version, and it counts one play in the shared preferences. It
 * asks for feedback on every fifth play unless feedback was accepted. The counter lives in the
 * preferences, so each start() sees the count left by the one before.
 */
package com.caltalix.games.clashoftheolympians;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.utils.GameVersion;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferencesImpl;

public class FeedbackDialogCheckImplTest {

	Injector injector = new Injector();

	/** One game start: a new check injected as Game.create makes it. */
	FeedbackDialogCheckImpl start() {
		return injector.injectMembers(new FeedbackDialogCheckImpl());
	}

	@Test
	public void asksOnEveryFifthStartUntilFeedbackIsAccepted() {
		// Gdx.app is static and may already be set by another test in the same JVM; a headless
		// application is enough for preferences.
		if (Gdx.app == null)
			new HeadlessApplication(new ApplicationAdapter() {});
		Preferences preferences = Gdx.app.getPreferences("rules-test-feedback");
		// Clearing and flushing make the play count start from zero.
		preferences.clear();
		preferences.flush();
		injector.bind("debugConfiguration", new DebugConfiguration());
		injector.bind("gamePreferences", new GamePreferencesImpl(preferences));
		injector.bind("gameVersion", new GameVersion("1.0"));

		for (int play = 1; play < 5; play++)
			assertFalse(start().shouldRequestFeedback());
		FeedbackDialogCheckImpl fifth = start();
		assertTrue(fifth.shouldRequestFeedback());
		// Asking twice on the same check does not count another play, so playTimes stays 5.
		assertTrue(fifth.shouldRequestFeedback());
		assertEquals(5, preferences.getInteger("playTimes"));
		// Once feedback has been requested, the same check stops asking.
		fifth.feedbackRequested();
		assertFalse(fifth.shouldRequestFeedback());

		for (int play = 6; play < 10; play++)
			assertFalse(start().shouldRequestFeedback());
		// Acceptance suppresses what would be the tenth-play request, though the count still
		// reaches 10.
		preferences.putBoolean("feedbackRequestAccepted", true);
		assertFalse(start().shouldRequestFeedback());
		assertEquals(10, preferences.getInteger("playTimes"));
	}
}
