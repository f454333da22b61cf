/*
 * Names the keys under which game data is kept in Preferences.
 */
package com.caltalix.games.clashoftheolympians.profiles;

public class PreferenceKeys {

	public static final String Profile = "profile";
	public static final String PlayTimes = "playTimes";
	public static final String LastPlayedVersion = "lastPlayedVersion";
	public static final String FeedbackRequestAccepted = "feedbackRequestAccepted";

	/**
	 * These two are written together by saveRuntimeConfiguration and removed together when the
	 * stored version no longer matches.
	 */
	public static final String CachedRuntimeConfiguration = "cachedRuntimeConfiguration";
	public static final String CachedRuntimeConfigurationVersion = "cachedRuntimeConfigurationVersion";
	
}
