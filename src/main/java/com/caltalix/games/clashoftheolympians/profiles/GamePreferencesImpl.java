/*
 * Keeps the player profile and a cached runtime configuration as JSON strings in a libGDX
 * Preferences store, flushing after every save. One Json instance serves both reads and writes;
 * the constructor sets it to write all fields and to store a Locale as its bare language code. The
 * runtime configuration is saved together with the current game version, and a read first drops
 * the cache when the stored version differs, so a cache written under another version is not
 * parsed. A missing or unparsable entry yields a new default object rather than null.
 */
package com.caltalix.games.clashoftheolympians.profiles;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;
import com.caltalix.commons.utils.GameVersion;
import com.caltalix.games.clashoftheolympians.configurations.RuntimeConfiguration;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GamePreferencesImpl implements GamePreferences {
	
	protected static final Logger logger = LoggerFactory.getLogger(GamePreferencesImpl.class);
	
	private final Preferences preferences;

	/**
	 * Package-private and not set by the constructor; it must be assigned before either runtime
	 * configuration method runs, as both call getVersion on it.
	 */
	GameVersion gameVersion;
	
	@Override
	public Preferences getPreferences() {
		return preferences;
	}
	
	Json jsonSerializer;
	
	public GamePreferencesImpl(Preferences preferences) {
		this.preferences = preferences;
		jsonSerializer = new Json();
		
		// Writes every field, not only those differing from a default instance
		jsonSerializer.setUsePrototypes(false);
		
		// Only the language survives a round trip: en_US is written as "en" and read back as new
		// Locale("en").
		jsonSerializer.setSerializer(Locale.class, new Json.Serializer<Locale>() {

			@Override
			public void write(Json json, Locale object, Class knownType) {
				json.writeValue(object.getLanguage());
			}

			@Override
			public Locale read(Json json, JsonValue jsonData, Class type) {
				String language = json.readValue(String.class, jsonData);
				return new Locale(language);
			}
		});
	}

	/**
	 * Never returns null: a missing key gives a fresh Profile, as does a SerializationException.
	 * Other exceptions from the parser propagate.
	 */
	public Profile getProfile() {
		Profile profile;
		if (!preferences.contains("profile")) {
			if (logger.isDebugEnabled())
				logger.debug("no profile saved yet, creating new profile by default");
			profile = new Profile();
		} else {
			String profileJson = preferences.getString("profile", null);
			try {
				profile = jsonSerializer.fromJson(Profile.class, profileJson);
				if (logger.isDebugEnabled())
					logger.debug("returning saved profile from preferences");
			} catch (SerializationException je) {
				// The bad string stays in preferences, so the next read fails the same way until
				// saveProfile overwrites it.
				logger.error( "failed to get profile from json string in preferences, ", je );
				profile = new Profile();
			}
			
		}

		return profile;
	}
	
	public void saveProfile(Profile profile) {
		String profileJson = jsonSerializer.toJson(profile);
		preferences.putString("profile", profileJson);
		preferences.flush();
		if (logger.isDebugEnabled())
			logger.debug("saving profile in preferences");
	}

	public RuntimeConfiguration getRuntimeConfiguration() {
		// With a mismatched or absent stored version, both cache keys are removed and flushed, so
		// the branch below builds a new RuntimeConfiguration.
		if (!gameVersion.getVersion().equals(preferences.getString(PreferenceKeys.CachedRuntimeConfigurationVersion))) {
			preferences.remove(PreferenceKeys.CachedRuntimeConfiguration);
			preferences.remove(PreferenceKeys.CachedRuntimeConfigurationVersion);
			preferences.flush();
		}
		
		RuntimeConfiguration configuration;
		if (!preferences.contains(PreferenceKeys.CachedRuntimeConfiguration)) {
			if (logger.isDebugEnabled())
				logger.debug("returning new RuntimeConfiguration from preferences");
			configuration = new RuntimeConfiguration();
		} else {
			String json = preferences.getString(PreferenceKeys.CachedRuntimeConfiguration, null);
			try {
				configuration = jsonSerializer.fromJson(RuntimeConfiguration.class, json);
				if (logger.isDebugEnabled())
					logger.debug("returning saved RuntimeConfiguration from preferences");
			} catch (SerializationException je) {
				logger.error( "failed to get profile from json string in preferences, ", je );
				configuration = new RuntimeConfiguration();
			}			
		}

		return configuration;
	}
	
	public void saveRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration) {
		String json = jsonSerializer.toJson(runtimeConfiguration);
		preferences.putString(PreferenceKeys.CachedRuntimeConfiguration, json);
		// Stamping the version here lets the check at the top of getRuntimeConfiguration accept
		// this cache on the next read.
		preferences.putString(PreferenceKeys.CachedRuntimeConfigurationVersion, gameVersion.getVersion());
		if (logger.isDebugEnabled())
			logger.debug("saving RuntimeConfiguration in preferences");
		preferences.flush();
	}	
}
