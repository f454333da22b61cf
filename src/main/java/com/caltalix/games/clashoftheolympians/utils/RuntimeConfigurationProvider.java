/*
 * Declares the single method callers use to obtain a RuntimeConfiguration.
 */
package com.caltalix.games.clashoftheolympians.utils;

import com.caltalix.games.clashoftheolympians.configurations.RuntimeConfiguration;

public interface RuntimeConfigurationProvider {
	
	RuntimeConfiguration getRemoteRuntimeConfiguration();

}
