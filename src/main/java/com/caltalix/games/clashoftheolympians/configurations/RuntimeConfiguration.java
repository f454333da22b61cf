/*
 * Holds the interstitial settings, starting from InterstitialConfiguration's defaults.
 */
package com.caltalix.games.clashoftheolympians.configurations;

public class RuntimeConfiguration {

	public InterstitialConfiguration interstitialConfiguration = new InterstitialConfiguration();
	
}
