/*
 * Keeps the Profile and RuntimeConfiguration objects themselves in a PreferencesMemoryImpl map,
 * with no JSON step and no version check on the cached configuration.
 */
package com.caltalix.games.clashoftheolympians.profiles;

import com.badlogic.gdx.Preferences;
import com.caltalix.commons.gdx.PreferencesMemoryImpl;
import com.caltalix.games.clashoftheolympians.configurations.RuntimeConfiguration;

public class GamePreferencesIosImpl implements GamePreferences {
	
	PreferencesMemoryImpl preferences = new PreferencesMemoryImpl();

	@Override
	public Preferences getPreferences() {
		return preferences;
	}
	
	public Profile getProfile() {
		// A missing key gives a new Profile that is not stored until saveProfile is called; the
		// key is the same literal as PreferenceKeys.Profile.
		return preferences.contains("profile") ? (Profile) preferences.get().get("profile") : new Profile();
	}
	
	public void saveProfile(Profile profile) {
		preferences.getPreferences().put("profile", profile);
	}

	public RuntimeConfiguration getRuntimeConfiguration() {
		return preferences.contains("cachedRuntimeConfiguration") ? 
				(RuntimeConfiguration) preferences.get().get("cachedRuntimeConfiguration") : new RuntimeConfiguration();
	}
	
	public void saveRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration) {
		preferences.getPreferences().put("cachedRuntimeConfiguration", runtimeConfiguration);
	}	
}
