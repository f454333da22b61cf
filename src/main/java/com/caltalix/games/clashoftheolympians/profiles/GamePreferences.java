/*
 * Declares loading and saving of the player Profile and the cached RuntimeConfiguration, and
 * access to the Preferences store behind them.
 */
package com.caltalix.games.clashoftheolympians.profiles;

import com.badlogic.gdx.Preferences;
import com.caltalix.games.clashoftheolympians.configurations.RuntimeConfiguration;

public interface GamePreferences {
	
	Profile getProfile();
	
	void saveProfile(Profile profile);

	RuntimeConfiguration getRuntimeConfiguration();

	void saveRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration);
	
	Preferences getPreferences();
	
}
