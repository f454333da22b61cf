/*
 * Decides once per instance whether to show a feedback request. The first shouldRequestFeedback
 * call runs the check and caches its answer, and later calls return the cache until
 * feedbackRequested clears it. The check records the current version, increments a persistent play
 * counter and asks only when feedback was not accepted and the count is a multiple of
 * countToShowDialog.
 */
package com.caltalix.games.clashoftheolympians;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.caltalix.commons.utils.GameVersion;
import com.caltalix.games.clashoftheolympians.configurations.DebugConfiguration;
import com.caltalix.games.clashoftheolympians.profiles.GamePreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeedbackDialogCheckImpl implements FeedbackDialogCheck {

	protected final static Logger logger = LoggerFactory.getLogger(FeedbackDialogCheckImpl.class);

	DebugConfiguration debugConfiguration;
	GamePreferences gamePreferences;
	GameVersion gameVersion;

	boolean alreadyChecked = false;

	boolean shouldRequestFeedback = false;

	@Override
	public boolean shouldRequestFeedback() {
		if (!alreadyChecked) {

			if (logger.isDebugEnabled()) 
				logger.debug("Checking if feedback request should be shown.");

			// The check writes to preferences, so caching here keeps the play counter from rising
			// more than once per instance.
			this.shouldRequestFeedback = internalShouldRequestFeedbackCheck();
			this.alreadyChecked = true;

			if (logger.isDebugEnabled()) 
				logger.debug("Show feedback request: " + this.shouldRequestFeedback);
		}

		return shouldRequestFeedback;
	}

	private boolean internalShouldRequestFeedbackCheck() {
		boolean showRequest = false;
		// Must not be zero, since it is used as a modulo divisor.
		int countToShowDialog = debugConfiguration.countToShowDialog;

		String currentVersion = gameVersion.getVersion();
		Preferences preferences = gamePreferences.getPreferences();
		String lastPlayedVersion = preferences.getString("lastPlayedVersion");
		
		if (!currentVersion.equals(lastPlayedVersion)) {
			preferences.putString("lastPlayedVersion", currentVersion);
		}

		boolean feedbackAccepted = preferences.getBoolean("feedbackRequestAccepted", false);
		
		// Example: with countToShowDialog 5 and a stored 9, this becomes 10, and the request shows
		// unless feedback was accepted.
		Integer playTimes = preferences.getInteger("playTimes", 0);
		playTimes++;
		preferences.putInteger("playTimes", playTimes);
		// One flush persists both the counter and any version update made above.
		preferences.flush();
		
		Gdx.app.log(GameInformation.applicationId, "Incrementing playTimes counter to " + playTimes);

		// Returns true if feedback was not accepted yet and playTimes is divisible by countToShowDialog.
		showRequest = !feedbackAccepted && playTimes % countToShowDialog == 0;

		return showRequest;
	}

	@Override
	public void feedbackRequested() {
		this.shouldRequestFeedback = false;
	}

}
